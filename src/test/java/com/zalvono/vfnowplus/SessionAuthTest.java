/*
 * Starts one StoreServer for the whole class on a free port, serving the stub files. Each test
 * builds a client through client(), which points the client at that server, optionally sets the
 * debug msisdn header, and sets the app keys. The tests cover refused signatures, calls with null
 * parameters, renewing a session the server no longer knows, and a refused password.
 * invokeWithUnknownSession starts a second server to create the session and then stops it, so the
 * main server has never seen that session.
 */
package com.zalvono.vfnowplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Hashtable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import storeserver.StoreServer;

/** The session rules start-up and login rest on, against the store server stand-in. */
public class SessionAuthTest {

    private static final String KEY = "storeclientapp";
    /**
     * The secret the server accepts for KEY; the tests get a refusal by passing any other secret.
     */
    private static final String SECRET = "5e686a6f3eaf5354";

    private static StoreServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back with getPort.
        server = new StoreServer(0, new File("stubs/storeserver"));
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * A null msisdn leaves the debug header unset. The password test uses this and logs in by name
     * and password instead.
     */
    private static NowPlusClient client(String msisdn, String secret) {
        NowPlusClient client = new NowPlusClient(null);
        client.setEndpointUrl("http://127.0.0.1:" + server.getPort() + "/store/");
        if (msisdn != null) {
            client.setHeader("x-np-debug-msisdn", msisdn);
        }
        client.setAppKeys(KEY, secret);
        return client;
    }

    @Test
    public void badSignaturesAreRefused() {
        NowPlusClient client = client("447700900001", "0000000000000000");
        // With the wrong secret the implicit setup fails, and with the right keys it succeeds.
        assertFalse(client.tryImplicitSessionSetup());
        client.setAppKeys(KEY, SECRET);
        assertTrue(client.tryImplicitSessionSetup());
        assertNotNull(client.invokeSync("superstore/setup", new Hashtable()));
        // Once the secret changes, even a session call is refused, and invokeSync reports this as
        // null.
        client.setAppKeys(KEY, "0000000000000000");
        assertNull(client.invokeSync("superstore/setup", new Hashtable()));
    }

    @Test
    public void callsWithoutParametersAreSigned() {
        NowPlusClient client = client("447700900001", SECRET);
        // An app-signed call works before any session exists. Both call kinds accept null
        // parameters.
        assertNotNull(client.invokeAppAuthSync("superstore/setup", null));
        assertTrue(client.tryImplicitSessionSetup());
        assertNotNull(client.invokeSync("superstore/setup", null));
    }

    /** Invokes with a session the server does not know, as after its restart; the callback's result or "failed". */
    private static Object invokeWithUnknownSession(NowPlusClient client) throws Exception {
        // The session is set up on this second server, which is stopped straight after, so the
        // main server has never seen it.
        StoreServer before = new StoreServer(0, new File("stubs/storeserver"));
        before.start();
        client.setEndpointUrl("http://127.0.0.1:" + before.getPort() + "/store/");
        assertTrue(client.tryImplicitSessionSetup());
        before.stop();
        client.setEndpointUrl("http://127.0.0.1:" + server.getPort() + "/store/");
        // The callback runs on another thread, so its result comes back through an array and a
        // latch.
        final Object[] answer = new Object[1];
        final CountDownLatch done = new CountDownLatch(1);
        client.invoke("superstore/setup", new Hashtable(), "setup", new INowPlusClient.IClientEvents() {
            public void invokeCompleted(String tag, Hashtable result) {
                answer[0] = result;
                done.countDown();
            }

            public void invokeFailed(String tag) {
                answer[0] = "failed";
                done.countDown();
            }
        });
        // The test fails if neither callback arrives within 10 seconds.
        assertTrue("no callback", done.await(10, TimeUnit.SECONDS));
        return answer[0];
    }

    @Test
    public void anUnknownSessionIsRenewedAndTheCallSentAgain() throws Exception {
        // A Hashtable means invokeCompleted ran after the session was set up again.
        assertTrue(invokeWithUnknownSession(client("447700900001", SECRET)) instanceof Hashtable);
    }

    @Test
    public void aSessionRefusedOnBothTriesReportsFailure() throws Exception {
        // Because the renewal changes nothing, the resent call is refused too, and invokeFailed
        // gives "failed".
        NowPlusClient client = new NowPlusClient(null) {
            public boolean setupSession() {
                return true; // reports success, but keeps the session the server refused
            }
        };
        // This client is not made by client(). Its header and keys are set here, and
        // invokeWithUnknownSession sets the endpoint.
        client.setHeader("x-np-debug-msisdn", "447700900001");
        client.setAppKeys(KEY, SECRET);
        assertEquals("failed", invokeWithUnknownSession(client));
    }

    @Test
    public void aWrongPasswordHashIsRefused() {
        NowPlusClient client = client(null, SECRET);
        // The refused pair differs from the accepted one in both the case of the name and the
        // password.
        assertFalse(client.setupSession("alice", "alice124"));
        assertTrue(client.setupSession("Alice", "alice123"));
    }
}

/*
 * Checks the "auth" value that the client's private signCall step writes into a call's parameter
 * table, against fixed expected strings. It checks once for an app-only call, and again after
 * applySession has given the client a session. The sign helper sets the timestamp field by
 * reflection before each call, so the expected strings stay the same. Each expected string joins
 * the lower-cased app key, the session id (for session calls only), the timestamp and a
 * 32-hex-digit value with "::".
 */
package com.zalvono.vfnowplus;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

/**
 * The signing runs on the clock, so the timestamp is fixed by hand and the private signing
 * method is called as the client's invoke methods call it.
 */
public class NowPlusClientSignTest {

    /**
     * The first boolean is always FALSE, and the second says whether to sign with the session. The
     * result is read back from params, so the table passed in is changed.
     */
    private static String sign(NowPlusClient client, String method, Hashtable params, boolean session)
            throws Exception {
        Field timestamp = NowPlusClient.class.getDeclaredField("timestamp");
        timestamp.setAccessible(true);
        timestamp.setLong(client, 1700000000L);
        Method signCall = NowPlusClient.class.getDeclaredMethod("signCall",
                String.class, Hashtable.class, boolean.class, boolean.class);
        signCall.setAccessible(true);
        signCall.invoke(client, method, params, Boolean.FALSE, Boolean.valueOf(session));
        return (String) params.get("auth");
    }

    @Test
    public void signaturesMatchTheTestVectors() throws Exception {
        NowPlusClient client = new NowPlusClient(null);
        client.setAppKeys("MyAppKey", "MyAppSecret");

        Hashtable args = new Hashtable();
        // The same timestamp is also one of the parameters that get signed.
        args.put("timestamp", new Long(1700000000L));
        // The key comes back lower-cased: "MyAppKey" becomes "myappkey".
        assertEquals("myappkey::1700000000::b2763a6e835cd0614cdc0ea8e2047483",
                sign(client, "auth/gettoken", args, false));

        Hashtable session = new Hashtable();
        session.put("sessionid", "0A1B2C");
        session.put("sessionsecret", "FFEE00");
        Hashtable reply = new Hashtable();
        reply.put("session", session);
        Method applySession = NowPlusClient.class.getDeclaredMethod("applySession", Hashtable.class);
        applySession.setAccessible(true);
        // applySession takes the "session" table (id and secret) from a reply, and TRUE means it
        // accepted them.
        assertEquals(Boolean.TRUE, applySession.invoke(client, reply));

        Vector listIndex = new Vector();
        listIndex.addElement("0");
        Vector listSize = new Vector();
        listSize.addElement("15");
        Hashtable filter = new Hashtable();
        filter.put("listsize", listSize);
        filter.put("listindex", listIndex);
        Hashtable block = new Hashtable();
        block.put("nodeid", "mobilemain");
        block.put("filterlist", filter);
        Vector blocks = new Vector();
        blocks.addElement(block);
        Hashtable request = new Hashtable();
        request.put("blockrequestlist", blocks);
        // A nested request of vectors inside tables goes through the same signing, and the session
        // id also appears lower-cased.
        assertEquals("myappkey::0a1b2c::1700000000::d1391d715bd51aa9c6be0fc8e3815205",
                sign(client, "superstore/getitemblocks", request, true));
    }
}

/*
 * Each test starts a fresh local store server and configures the API without setting up a session.
 * The review and report sends are checked through the parameters the server recorded, and received
 * waits for the nth call of a method because those sends arrive asynchronously. The statistics
 * test inspects the structure InsertUpdataStats returns directly.
 */
package com.zalvono.vfstore.data;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Hashtable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.zalvono.vfstore.util.MidpTestSupport;

import storeserver.StoreServer;

/** What the review and report sends put on the wire, to the server stand-in. */
public class ReviewReportRequestsTest {

   private StoreServer server;
   private SuperStoreAPI api;

   @Before
   public void connect() throws Exception {
      MidpTestSupport.install();
      server = new StoreServer(0, new File("stubs/storeserver"));
      server.start();
      api = new SuperStoreAPI(null);
      api.setEndpointUrl("http://127.0.0.1:" + server.getPort() + "/store/");
      api.setAppKeys("storeclientapp", "5e686a6f3eaf5354");
   }

   @After
   public void stop() {
      server.stop();
   }

   private Hashtable<Object, Object> received(String method, int n) throws InterruptedException {
      // Polls up to 200 times at 25 ms, about five seconds, and rescans every recorded call each
      // round. n counts from 1 in arrival order among calls to that method.
      for (int i = 0; i < 200; i++) {
         int seen = 0;
         for (StoreServer.ReceivedCall c : server.getCalls()) {
            if (c.method.equals(method) && ++seen == n) {
               return c.params;
            }
         }
         Thread.sleep(25);
      }
      throw new AssertionError("no call " + n + " of " + method);
   }

   @Test
   public void starsAreSentAsPercentages() throws Exception {
      StringBuilder sent = new StringBuilder();
      // Each send is awaited before the next, so the review for stars is call stars + 1. The
      // rating arrives as stars times 20, e.g. 3 stars gives 60.
      for (int stars = 0; stars <= 5; stars++) {
         api.sendContentReview("g01", stars, "Alice", "review " + stars);
         Hashtable<Object, Object> p = received("superstore/setcontentreview", stars + 1);
         sent.append(p.get("itemid")).append('/').append(p.get("nickname")).append('/')
               .append(p.get("review")).append('/').append(p.get("rating")).append(';');
      }
      assertEquals("g01/Alice/review 0/0;g01/Alice/review 1/20;g01/Alice/review 2/40;"
            + "g01/Alice/review 3/60;g01/Alice/review 4/80;g01/Alice/review 5/100;", sent.toString());
   }

   @Test
   public void reportCarriesTheDescriptionAsAnAttributeList() throws Exception {
      api.sendReportProblem("g01", "Alice", "It crashes.");
      Hashtable<Object, Object> p = received("superstore/setcontentattributes", 1);
      assertEquals("g01/Alice/{problemdescription=[It crashes.]}",
            p.get("itemid") + "/" + p.get("nickname") + "/" + p.get("attributelist"));
   }

   @Test
   public void promoViewStatsKeepEveryPromo() {
      // The statistics sit in the first element of the returned vector; its displaydate table
      // numbers the promos viewpromo0, viewpromo1 in array order.
      Hashtable stats = (Hashtable) api.InsertUpdataStats("mobilemain", 2, new String[] {"p1", "p2"}).elementAt(0);
      Hashtable shown = (Hashtable) stats.get("displaydate");
      assertEquals("p1 p2", shown.get("viewpromo0") + " " + shown.get("viewpromo1"));
   }
}

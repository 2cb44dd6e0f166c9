/*
 * Runs a local HTTP store server from stub files, passing port 0 and reading the chosen port back,
 * and sets up a session once for the whole class. load starts an asynchronous load of items 0 to
 * 15, waits for the ready callback and extracts the filterlist from the parameters of the last
 * recorded call. Both tests share the server and the session. The first test's later steps depend
 * on each setFilter persisting across loads on the same provider.
 */
package com.zalvono.vfstore.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.zalvono.vfstore.interfaces.IDataProvider;
import com.zalvono.vfstore.util.MidpTestSupport;

import storeserver.StoreServer;

/**
 * The filterlist keys a node provider sends, as sort, filter and search set them: they ride on
 * every later load until replaced or cleared; a list of values goes whole.
 */
public class FilterListKeysTest {

   private static StoreServer server;
   private static SuperStoreAPI api;

   @BeforeClass
   public static void start() throws Exception {
      // Installed first, before the server or the API object is created.
      MidpTestSupport.install();
      server = new StoreServer(0, new File("stubs/storeserver"));
      server.start();
      api = new SuperStoreAPI(null);
      api.setEndpointUrl("http://127.0.0.1:" + server.getPort() + "/store/");
      api.setHeader("x-np-debug-msisdn", "447700900001");
      api.setAppKeys("storeclientapp", "5e686a6f3eaf5354");
      // Later loads go through this session, so the whole class stops here if it fails.
      assertTrue(api.tryImplicitSessionSetup());
   }

   @AfterClass
   public static void stop() {
      server.stop();
   }

   /** Loads the first 15 and returns the filterlist the server received. */
   private static String load(IDataProvider p) throws InterruptedException {
      final CountDownLatch done = new CountDownLatch(1);
      p.loadAsync(new IDataProvider.IDataProviderEvents() {
         public void dataItemsReady(int loaded) {
            done.countDown();
         }

         // An error does not count down the latch, so it shows up as the 10-second await failing.
         public void dataLoadError() {
         }
      }, 0, 15);
      assertTrue(done.await(10, TimeUnit.SECONDS));
      List<StoreServer.ReceivedCall> calls = server.getCalls();
      // The regex keeps what lies between filterlist={ and the first closing brace, e.g.
      // filterlist={sort=[name], filter=[free]} gives sort=[name], filter=[free]. When nothing
      // matches, replaceAll returns the whole params text.
      return String.valueOf(calls.get(calls.size() - 1).params).replaceAll(".*filterlist=\\{(.*?)\\}.*", "$1");
   }

   @Test
   public void sortAndFilterStayUntilReplacedOrCleared() throws Exception {
      IDataProvider p = api.getDataProviderForNode("mobilegames/action", null, null);
      p.setFilter("filter", new String[] {"free"});
      p.setFilter("sort", new String[] {"name"});
      String asked = load(p);
      assertTrue(asked, asked.contains("filter=[free]") && asked.contains("sort=[name]"));
      assertEquals(8, p.getItems().length);

      // A null value removes the filter key, while the sort set earlier still goes with the load.
      p.setFilter("filter", null);
      asked = load(p);
      assertTrue(asked, !asked.contains("filter=") && asked.contains("sort=[name]"));
      assertEquals("Bike Trials", p.getItems()[0].getName());

      // Replacing sort drops name entirely, so name must not appear anywhere in what the server
      // received.
      p.setFilter("sort", new String[] {"rating"});
      asked = load(p);
      assertFalse(asked, asked.contains("name"));
      assertEquals("Robot Arena", p.getItems()[0].getName());
   }

   @Test
   public void rootSearchSendsItsKeywordsAndEveryDomain() throws Exception {
      IDataProvider p = api.getDataProviderForNode("/", null, null);
      p.setFilter("keywords", new String[] {"night"});
      // All three domains go as one list value rather than three keys.
      p.setFilter("domain", new String[] {"superstore", "musicstore", "vlive"});
      String asked = load(p);
      assertTrue(asked, asked.contains("keywords=[night]") && asked.contains("domain=[superstore, musicstore, vlive]"));
      assertEquals(3, ((GroupItem) p.getRootItem()).getNrOfItems());
   }
}

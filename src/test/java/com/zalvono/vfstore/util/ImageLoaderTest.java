/*
 * Tests ImageLoader against an INowPlusClient built as a dynamic proxy. Only invokeSync answers,
 * giving the same three bytes for every image and logging each call in asked as address and size.
 * load() polls up to 100 times, 50 ms apart, so it returns null after about five seconds without
 * an answer. The during hook lets a test start a second request from inside a server call.
 */
package com.zalvono.vfstore.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.zalvono.vfnowplus.INowPlusClient;
import com.zalvono.vfstore.interfaces.custom.IImageLoader;

public class ImageLoaderTest {

   /** What the server was asked for: "uri WxH". */
   final List<String> asked = Collections.synchronizedList(new ArrayList<String>());
   ImageLoader loader;
   /** Run once inside the next server call, before it is recorded. */
   Runnable during;

   @Before
   public void loaderWithAServer() {
      MidpTestSupport.install();
      loader = new ImageLoader((INowPlusClient) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] {INowPlusClient.class}, new InvocationHandler() {
               public Object invoke(Object proxy, Method m, Object[] args) {
                  if (!m.getName().equals("invokeSync")) {
                     // IsSessionSet answers true; every other method that is not invokeSync gives
                     // null.
                     return m.getName().equals("IsSessionSet") ? Boolean.TRUE : null;
                  }
                  Hashtable p = (Hashtable) args[1];
                  // The hook is cleared before it runs, so a request it starts that reaches the
                  // server again doesn't run it a second time.
                  Runnable r = during;
                  during = null;
                  if (r != null) {
                     r.run();
                  }
                  asked.add(p.get("imageuri") + " " + p.get("width") + "x" + p.get("height"));
                  Hashtable reply = new Hashtable();
                  reply.put("imagedata", new byte[] {1, 2, 3});
                  return reply;
               }
            }));
   }

   /** Queues a request and waits for the bytes the listener gets. */
   byte[] load(String uri, int w, int h) throws InterruptedException {
      final byte[][] got = new byte[1][];
      loader.appendRequest(uri, new IImageLoader.ILoaderEvents() {
         public void imageReady(String u, byte[] data, int width, int height) {
            got[0] = data;
         }

         public void errorLoading(String u) {
            // An error gives an empty array so the polling loop stops; a byte comparison then
            // fails on length.
            got[0] = new byte[0];
         }
      }, w, h);
      for (int i = 0; i < 100 && got[0] == null; i++) {
         Thread.sleep(50);
      }
      return got[0];
   }

   @Test
   public void localAddressesComeFromTheJar() throws Exception {
      DataInputStream in = new DataInputStream(getClass().getResourceAsStream("/res/img/vfdefault.png"));
      byte[] png = new byte[in.available()];
      in.readFully(png);
      assertArrayEquals(png, load("local:/res/img/vfdefault.png", 48, 48));
      // The empty log shows the local: image was read from the classpath, not fetched.
      assertEquals("[]", asked.toString());
      // a loader just made, before its worker runs
      assertArrayEquals(png, new ImageLoader(null).getImage("local:/res/img/vfdefault.png", 48, 48));
   }

   @Test
   public void networkImagesAreCachedByAddressAndSize() throws Exception {
      assertArrayEquals(new byte[] {1, 2, 3}, load("img/a.png", 40, 40));
      assertArrayEquals(new byte[] {1, 2, 3}, load("img/a.png", 40, 40));
      load("img/a.png", 48, 48);
      // The second 40x40 load is absent from the log because it came from the cache. 48x48 is a
      // new key and was fetched.
      assertEquals("[img/a.png 40x40, img/a.png 48x48]", asked.toString());
   }

   @Test
   public void aFetchDuringAnotherKeepsEachOnesAddressAndSize() {
      during = new Runnable() {
         public void run() {
            loader.appendRequest("img/b.png", null, 20, -1);
         }
      };
      loader.appendRequest("img/a.png", null, 40, 40);
      // The inner request logs first because the hook runs before the outer call is logged. A
      // height of -1 shows as null, so no height is sent for it. With no waiting, this check
      // relies on both fetches being done when appendRequest returns.
      assertEquals("[img/b.png 20xnull, img/a.png 40x40]", asked.toString());
   }
}

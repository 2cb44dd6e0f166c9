/*
 * Builds a group node with a chosen start index, total and number of children, and wraps it in a
 * provider that hands back only that group and its children. A ScrollableDataList is built from it
 * inside a FutureTask run through callSerially. The task reports which of the four navigation
 * buttons in the list's last control row are visible, so each assertion pins the paging rule for
 * one start, total and size. The app must be started and on its home page before buttons is
 * called, because the task needs the current MIDlet's Display.
 */
package com.zalvono.vfstore.controls;

import static org.junit.Assert.assertEquals;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.m2g.SVGImage;
import javax.microedition.m2g.ScalableImage;

import org.junit.Test;
import org.microemu.MIDletBridge;

import com.zalvono.vfstore.AppDriver;
import com.zalvono.vfstore.data.DataItemFactory;
import com.zalvono.vfstore.data.GroupItem;
import com.zalvono.vfstore.forms.custom.HomePage;
import com.zalvono.vfstore.interfaces.IDataItem;
import com.zalvono.vfstore.interfaces.IDataProvider;

/**
 * The navigation row's buttons: previous once the page starts after the first item, next while
 * more than a page in all and more than this page remain, a page being the list's own size (the app
 * gives the settings, texts and views the list needs).
 */
public class ScrollableDataListTest {

   /**
    * Builds a group node whose id and name are both the given id. more holds key/value pairs in
    * turn, so an odd count reads past its end.
    */
   private static Hashtable node(String id, Object... more) {
      Hashtable n = new Hashtable();
      n.put("type", "group");
      n.put("itemid", id);
      n.put("name", id);
      for (int i = 0; i < more.length; i += 2) {
         n.put(more[i], more[i + 1]);
      }
      return n;
   }

   /** The buttons of the navigation row a list of the given page size (-1: default) shows for a page of a group. */
   private static String buttons(int start, int total, int shown, final int size) throws Exception {
      // Only shown children are built, while total goes separately into nrofitems, so a page can
      // claim more items than it holds, e.g. 15 children out of 40.
      Object[] children = new Object[shown];
      for (int i = 0; i < shown; i++) {
         children[i] = node("c" + i);
      }
      final GroupItem root = (GroupItem) DataItemFactory.createFromNodeMap(node("root", "startindex", new Integer(start),
            "nrofitems", new Integer(total), "itemlist", children));
      // Both load methods report success without doing anything, so the list sees only the group
      // built here; cloneDataProvider hands back this same instance.
      final IDataProvider provider = new IDataProvider() {
         public IDataItem getRootItem() { return root; }
         public IDataItem[] getItems() { return root.getSubItems(); }
         public void setFilter(String name, String[] values) { }
         public boolean load(int s, int t) { return true; }
         public boolean loadAsync(IDataProviderEvents listener, int s, int t) { return true; }
         public void cancelRequest() { }
         public IDataProvider cloneDataProvider() { return this; }
         public boolean isUnlockProvider() { return false; }
      };
      // Construction and inspection run on the display's event thread rather than the JUnit
      // thread; task.get waits up to 10 seconds and rethrows any failure from inside the task.
      FutureTask<String> task = new FutureTask<String>(() -> {
         SVGImage frame = (SVGImage) ScalableImage.createImage(
               ScrollableDataListTest.class.getResourceAsStream("/res/svg/TopBottomFrame.svg"), null);
         // controls is read reflectively, and the navigation row is taken to be its last element.
         Vector rows = (Vector) AppDriver.field(new ScrollableDataList(frame, "list", provider, size), "controls");
         StringBuilder s = new StringBuilder();
         // Names are appended in this fixed order, separated by spaces, so expected strings must
         // list them in the same order.
         for (String b : new String[] {"prevButton", "nextButton", "prevLongButton", "nextLongButton"}) {
            if (((GuiControl) AppDriver.field(rows.lastElement(), b)).isVisible()) {
               s.append(s.length() > 0 ? " " : "").append(b);
            }
         }
         return s.toString();
      });
      Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(task);
      return task.get(10, TimeUnit.SECONDS);
   }

   @Test
   public void navigationButtonsFollowStartAndTotal() throws Exception {
      AppDriver.start();
      AppDriver.waitFor(HomePage.class);
      // Start 15 of 40 with 15 shown leaves items both before and after, giving both short
      // buttons; start 15 of 30 ends at 30, leaving only previous, which appears as the long
      // variant.
      assertEquals("prevButton nextButton", buttons(15, 40, 15, -1));
      assertEquals("prevLongButton", buttons(15, 30, 15, -1));
      assertEquals("nextLongButton", buttons(0, 16, 15, -1));
      // Items 0 to 15 fit one default page, so no button shows; with size 10, 12 items in all
      // exceed a page, so next shows even though only 10 children are held.
      assertEquals("", buttons(0, 15, 15, -1));
      assertEquals("nextLongButton", buttons(0, 12, 10, 10));
   }
}

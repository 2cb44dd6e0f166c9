/*
 * Tests History using Page objects made without constructors, each carrying a number as model
 * data. The anonymous PageFactory rebuilds only Page, so the number read back after going back
 * shows which recorded page returned. One test overfills the limit of 10 with a WelcomePage among
 * the pages; the other steps back by counts, checking the reload flag and a class the factory
 * can't make.
 */
package com.zalvono.vfstore.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

import com.zalvono.vfstore.forms.GuiForm;
import com.zalvono.vfstore.forms.custom.PageFactory;
import com.zalvono.vfstore.forms.custom.WelcomePage;
import com.zalvono.vfstore.interfaces.INetworkContentLoader;

public class HistoryTest {

   /** A page whose model data is a number; rebuilt pages get it back through setModelData. */
   public static class Page extends GuiForm {
      int n;
      boolean reloaded;

      Page() {
         super(null, null, null);
      }

      /**
       * Each call returns a new Bag with the current n, which setModelData copies into the rebuilt
       * page.
       */
      public ModelDataBag getModeldata() {
         return new Bag(n);
      }

      public void markForDetailsReload() {
         reloaded = true;
      }

      public void setModelData(INetworkContentLoader loader, ModelDataBag bag) {
         n = ((Bag) bag).n;
      }
   }

   static class Bag extends ModelDataBag {
      final int n;

      Bag(int n) {
         this.n = n;
      }
   }

   /** Pages are made without their constructors: a Canvas needs a device, which a plain JVM lacks. */
   static <T> T make(Class<T> c) {
      try {
         Class<?> unsafe = Class.forName("sun.misc.Unsafe");
         Field f = unsafe.getDeclaredField("theUnsafe");
         f.setAccessible(true);
         // allocateInstance makes the object without running any constructor, so fields keep their
         // defaults: n is 0 and reloaded is false until set.
         return c.cast(unsafe.getMethod("allocateInstance", Class.class).invoke(f.get(null), c));
      } catch (Exception e) {
         throw new AssertionError(e);
      }
   }

   static Page page(int n) {
      Page p = make(Page.class);
      p.n = n;
      return p;
   }

   static History history() {
      return new History(new PageFactory(null) {
         public GuiForm createFromClass(GuiForm oldPage, Class<?> formClass) {
            return formClass == Page.class ? make(Page.class) : null;
         }
      }, null, 10);
   }

   @Test
   public void keepsTheLastTenPagesAndNeverTheWelcomePage() {
      History h = history();
      for (int i = 1; i <= 12; i++) {
         h.recLastVisitedPage(page(i));
         if (i == 8) {
            h.recLastVisitedPage(make(WelcomePage.class));
         }
      }
      StringBuilder back = new StringBuilder();
      for (GuiForm p; (p = h.goBackToLastPage(null, false, true)) != null;) {
         back.append(((Page) p).n).append(' ');
      }
      // Twelve pages plus one WelcomePage were recorded, yet only 12 down to 3 come back. The
      // welcome page is not kept, and the limit of 10 drops pages 1 and 2.
      assertEquals("12 11 10 9 8 7 6 5 4 3 ", back.toString());
   }

   @Test
   public void stepsDropThePagesBetweenAndReloadMarksThePage() {
      History h = history();
      for (int i = 1; i <= 3; i++) {
         h.recLastVisitedPage(page(i));
      }
      // Two steps back from page 3 gives page 2, and the next single step gives page 1, so page 3
      // is gone.
      Page two = (Page) h.goBackToForSteps(null, 2, false);
      assertEquals(2, two.n);
      assertFalse(two.reloaded);
      Page one = (Page) h.goBackToLastPage(null, true, true);
      assertEquals(1, one.n);
      assertTrue(one.reloaded);
      assertNull(h.goBackToLastPage(null, false, true));

      h.recLastVisitedPage(page(4));
      h.recLastVisitedPage(make(Other.class));
      // One step back lands on Other, which the factory returns null for. The next step still
      // reaches page 4, so the failed step removed Other.
      assertNull(h.goBackToForSteps(null, 1, false));
      assertEquals(4, ((Page) h.goBackToForSteps(null, 1, false)).n);
   }

   /** A page type the factory does not make. */
   public static class Other extends Page {
   }
}

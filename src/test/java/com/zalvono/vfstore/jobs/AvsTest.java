/*
 * Opens the PIN-shielded Dating list from the Apps area and takes the age-verification page
 * through a wrong PIN and then the right one. It checks the page texts and the unlockavs calls the
 * server recorded. docText reads an element's text straight from a slice's SVG document, and text
 * walks the element's children depth-first. A wrong PIN must give a new AVSPage showing a refusal.
 * The right PIN must lead to the list with three rows, which it still has after opening an item
 * and going Back.
 */
package com.zalvono.vfstore.jobs;

import static org.junit.Assert.assertEquals;

import javax.microedition.m2g.SVGImage;

import org.junit.Test;
import org.w3c.dom.svg.SVGElement;

import com.zalvono.vfstore.AppDriver;
import com.zalvono.vfstore.controls.slices.avs.AVSDescriptionSlice;
import com.zalvono.vfstore.controls.slices.avs.AVSInputFieldSlice;
import com.zalvono.vfstore.forms.custom.AVSPage;
import com.zalvono.vfstore.forms.custom.AreaPage;
import com.zalvono.vfstore.forms.custom.ContentListPage;
import com.zalvono.vfstore.forms.custom.DetailsPage;
import com.zalvono.vfstore.forms.custom.HomePage;
import com.zalvono.vfstore.interfaces.IGuiControl;

/**
 * J18: the PIN-shielded list shows the age-verification page; a wrong PIN is refused and the page
 * stays locked, the right one unlocks it and the list comes back with its content, also after
 * Back from one of its items.
 */
public class AvsTest {

   /** The texts under an element of a slice's document, joined by spaces. */
   private static String docText(Object slice, String id) {
      // image is read reflectively; the id must exist in the slice's document, otherwise text is
      // called on a null element and fails.
      return text(((SVGImage) AppDriver.field(slice, "image")).getDocument().getElementById(id));
   }

   private static String text(Object node) {
      SVGElement e = (SVGElement) node;
      // A text element returns its own trimmed content, and nothing below it is visited.
      if ("text".equals(e.getLocalName())) {
         return e.getTrait("#text").trim();
      }
      String s = "";
      for (SVGElement c = (SVGElement) e.getFirstElementChild(); c != null; c = (SVGElement) c.getNextElementSibling()) {
         String t = text(c);
         // Empty pieces add no space, e.g. children giving PIN, an empty string and Enter join to
         // PIN Enter.
         s += s.length() > 0 && t.length() > 0 ? " " + t : t;
      }
      return s;
   }

   private static void enterPin(String pin) throws Exception {
      AppDriver.tapInSlice(AppDriver.row(AVSInputFieldSlice.class), "CCPinTextBox");
      AppDriver.enterText(pin);
      AppDriver.tapInSlice(AppDriver.row(AVSInputFieldSlice.class), "btSend");
   }

   @Test
   public void wrongPinThenRightPin() throws Exception {
      AppDriver.start();
      AppDriver.waitFor(HomePage.class);
      AppDriver.waitUntil("the promos", () -> "3 / 5".equals(AppDriver.text("ICFSSPos")));
      AppDriver.tapItem("Apps");
      AppDriver.waitFor(AreaPage.class);
      AppDriver.tapItem("Dating 18+");
      final AVSPage locked = AppDriver.waitFor(AVSPage.class);
      assertEquals("Dating 18+", AppDriver.text("Screenheader"));
      assertEquals("Dating apps are for adults only. Enter your adult content PIN to continue.",
            docText(AppDriver.row(AVSDescriptionSlice.class), "DescriptionTxt"));
      IGuiControl input = AppDriver.row(AVSInputFieldSlice.class);
      assertEquals("PIN | Enter PIN | Unlock", docText(input, "CCPin") + " | " + docText(input, "CCPinTextBox") + " | "
            + docText(input, "btSend"));

      enterPin("0000");
      // The page must be a different AVSPage instance from the first, showing that it was rebuilt
      // after the refusal.
      AppDriver.waitUntil("the page locked again", () -> AppDriver.current() instanceof AVSPage && AppDriver.current() != locked);
      AppDriver.waitUntil("the refusal", () -> docText(AppDriver.row(AVSDescriptionSlice.class), "DescriptionTxt").startsWith("The PIN was wrong."));
      // Calls are read in arrival order, so index 0 holds the wrong PIN and index 1 the right one.
      assertEquals("0000", AppDriver.calls("superstore/unlockavs").get(0).params.get("pin"));

      enterPin("1234");
      AppDriver.waitFor(ContentListPage.class);
      AppDriver.waitUntil("the unlocked list", () -> AppDriver.rows().size() == 3);
      assertEquals("1234", AppDriver.calls("superstore/unlockavs").get(1).params.get("pin"));
      // refid carries the locked group's node id.
      assertEquals("mobileapps/dating", AppDriver.calls("superstore/unlockavs").get(1).params.get("refid"));

      AppDriver.tapItem("Night Date");
      AppDriver.waitFor(DetailsPage.class);
      AppDriver.tap("btBack");
      AppDriver.waitFor(ContentListPage.class);
      // Three rows after Back show that the list did not fall back to the locked page.
      AppDriver.waitUntil("the list still unlocked", () -> AppDriver.rows().size() == 3);
   }
}

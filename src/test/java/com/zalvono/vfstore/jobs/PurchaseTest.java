/*
 * Takes a priced item from its details to the purchase page and through two server steps, checking
 * what each step shows, the field editor, what is sent back, and that Back reloads the details.
 * shown renders the slices on screen as one string by reading each slice's private item field by
 * reflection, so a whole step is compared at once. Server traffic is checked through AppDriver's
 * records of purchasestep calls and item requests.
 */
package com.zalvono.vfstore.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import javax.microedition.lcdui.Command;
import javax.microedition.m2g.SVGImage;

import org.junit.Test;
import org.w3c.dom.svg.SVGElement;

import com.zalvono.vfstore.AppDriver;
import com.zalvono.vfstore.controls.slices.detailsPage.ContentDetailsSlice;
import com.zalvono.vfstore.controls.slices.purchase.PSInputFieldSlice;
import com.zalvono.vfstore.controls.slices.purchase.PSSelectableOptionSlice;
import com.zalvono.vfstore.controls.slices.purchase.PSTitleSlice;
import com.zalvono.vfstore.data.ps.PSExternalLink;
import com.zalvono.vfstore.data.ps.PSInputField;
import com.zalvono.vfstore.data.ps.PSSelectableOption;
import com.zalvono.vfstore.data.ps.PSText;
import com.zalvono.vfstore.forms.TextInputScreen;
import com.zalvono.vfstore.forms.custom.AreaPage;
import com.zalvono.vfstore.forms.custom.ContentListPage;
import com.zalvono.vfstore.forms.custom.DetailsPage;
import com.zalvono.vfstore.forms.custom.HomePage;
import com.zalvono.vfstore.forms.custom.PurchasePage;

import storeserver.StoreServer;

/**
 * J17: "Get" on a priced item opens the purchase page with the item's title block and the step's
 * text, input field, option and link; the field's editor opens with its number, which OK keeps and
 * which goes back under its key with the next step id; the billing stand-in does not charge, so it
 * ends unpaid with no download; Back reloads the details.
 */
public class PurchaseTest {

   /** The slices of the step on screen, with the options they show. */
   private static String shown() {
      StringBuilder s = new StringBuilder();
      for (Object slice : AppDriver.rows()) {
         // PSTitleSlice is not asked for an item, because its content is checked separately
         // through its SVG image; every other slice is expected to have an item field.
         Object o = slice instanceof PSTitleSlice ? null : AppDriver.field(slice, "item");
         // Slices are joined with " | ", with no separator before the first.
         s.append(s.length() > 0 ? " | " : "").append(slice.getClass().getSimpleName());
         if (o instanceof PSText) {
            s.append(": ").append(((PSText) o).getText());
         } else if (o instanceof PSInputField) {
            PSInputField f = (PSInputField) o;
            // An input field prints its text, then its key and label in brackets, e.g. "Mobile
            // number to bill [msisdn=...]", so the key the value goes back under is checked too.
            s.append(": ").append(f.getText()).append(" [").append(f.getInputKey()).append('=').append(f.getLabel()).append(']');
         } else if (o instanceof PSSelectableOption) {
            // Options and external links both print their label and then their link, so the next
            // step id or the target URL can be checked.
            s.append(": ").append(((PSSelectableOption) o).getLabel()).append(" -> ").append(((PSSelectableOption) o).getLink());
         } else if (o instanceof PSExternalLink) {
            s.append(": ").append(((PSExternalLink) o).getLabel()).append(" -> ").append(((PSExternalLink) o).getLink());
         }
      }
      return s.toString();
   }

   @Test
   public void pricedItemEndsUnpaid() throws Exception {
      AppDriver.start();
      AppDriver.waitFor(HomePage.class);
      AppDriver.waitUntil("the promos", () -> "3 / 5".equals(AppDriver.text("ICFSSPos")));
      AppDriver.tapItem("Games");
      AppDriver.waitFor(AreaPage.class);
      AppDriver.tapItem("Action");
      AppDriver.waitFor(ContentListPage.class);
      AppDriver.tapItem("Road Blaster");
      AppDriver.waitFor(DetailsPage.class);
      AppDriver.waitUntil("the details", () -> AppDriver.rows().size() > 2);
      AppDriver.tapInSlice(AppDriver.row(ContentDetailsSlice.class), "btGet");
      AppDriver.waitFor(PurchasePage.class);
      // The whole offer step must match at once, since its slices may arrive separately.
      AppDriver.waitUntil("the offer step", () -> shown().equals("PSTitleSlice"
            + " | PSTextSlice: Road Blaster by Kestrel Games\nPrice: £2.99"
            + " | PSInputFieldSlice: Mobile number to bill [msisdn=447700900001]"
            + " | PSSelectableOptionSlice: Buy for £2.99 -> purchase:confirm:g01"
            + " | PSExternalLinkSlice: Terms and conditions -> https://example.com/store/terms"));
      assertEquals("Road Blaster", AppDriver.text("Screenheader"));
      SVGImage title = (SVGImage) AppDriver.field(AppDriver.row(PSTitleSlice.class), "image");
      // The title slice draws an SVG image; the #text trait of its ContentNameLabel element is the
      // item name.
      assertEquals("Road Blaster", ((SVGElement) title.getDocument().getElementById("ContentNameLabel")).getTrait("#text"));

      AppDriver.tapInSlice(AppDriver.row(PSInputFieldSlice.class), "InputTextBox");
      TextInputScreen editor = AppDriver.waitFor(TextInputScreen.class);
      assertEquals("447700900001", editor.getString());
      // Calls commandAction directly with an OK command, as the editor's OK softkey would, so the
      // value is kept.
      editor.commandAction(new Command("", Command.OK, 1), editor);
      AppDriver.waitFor(PurchasePage.class);
      assertEquals("447700900001", AppDriver.textInSlice(AppDriver.row(PSInputFieldSlice.class), "InputTextBox"));
      // The option's link becomes the step id of the next call to the server.
      AppDriver.tapInSlice(AppDriver.row(PSSelectableOptionSlice.class), "btTouch");
      AppDriver.waitUntil("the unpaid end", () -> shown().equals("PSTitleSlice | PSTextSlice: Payment was not taken:"
            + " the billing service did not charge 447700900001 for Road Blaster, so there is no download."));
      List<StoreServer.ReceivedCall> steps = AppDriver.calls("superstore/purchasestep");
      // Two calls were made: the one opened by Get and the one sent by the option.
      assertEquals(2, steps.size());
      assertEquals("purchase:g01", steps.get(0).params.get("stepid"));
      assertEquals("purchase:confirm:g01", steps.get(1).params.get("stepid"));
      // optionaldata carries the entered field under its key, together with the item's node id.
      Map<?, ?> entered = (Map<?, ?>) steps.get(1).params.get("optionaldata");
      assertEquals("447700900001", entered.get("msisdn"));
      assertEquals("g01", entered.get("nodeid"));
      // Sleeping 3.5 s shows that the unpaid end stays put, neither leaving the purchase page nor
      // sending anything to the platform.
      Thread.sleep(3500);
      assertTrue(AppDriver.current() instanceof PurchasePage);
      assertTrue(AppDriver.platformRequests.isEmpty());

      // The number of detail requests before Back; a higher count after it shows the details page
      // asked the server again.
      int detailLoads = AppDriver.itemRequests("g01").size();
      AppDriver.tap("btBack");
      AppDriver.waitFor(DetailsPage.class);
      AppDriver.waitUntil("the details reloaded", () -> AppDriver.itemRequests("g01").size() > detailLoads);
   }
}

/*
 * Builds single controls and slices straight from SVG documents, either the app's TopBottomFrame
 * resource or small documents written inline. AppDriver.start runs first, so the app and server
 * are up. Each test drives one control through its press, drag, release, paint or visibility
 * calls. It then reads the result from private fields, through AppDriver.field, or from traits of
 * the SVG elements. The painting tests with missing images or tall content have no assertion, so
 * they pass when paint throws nothing.
 */
package com.zalvono.vfstore.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;
import javax.microedition.m2g.SVGImage;
import javax.microedition.m2g.ScalableImage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.svg.SVGElement;

import com.zalvono.vfstore.AppDriver;
import com.zalvono.vfstore.controls.custom.TitleBar;
import com.zalvono.vfstore.controls.slices.detailsPage.ContentDetailsSlice;
import com.zalvono.vfstore.controls.slices.detailsPage.DetailsRecommBody;
import com.zalvono.vfstore.controls.slices.detailsPage.ScreenShotSlice;
import com.zalvono.vfstore.data.DataItemFactory;
import com.zalvono.vfstore.data.DownloadableItem;
import com.zalvono.vfstore.forms.VirtualGuiForm;

/**
 * Controls and slices on their own, inside the running app (its settings, texts and image loader):
 * touches on scrolled areas, buttons, bars, loading bars, images and item icons.
 */
public class ControlsTest {

   /**
    * Starts the app and the server once for every test in this class.
    */
   @BeforeClass
   public static void start() throws Exception {
      AppDriver.start();
   }

   private static SVGImage frame() throws Exception {
      return (SVGImage) ScalableImage.createImage(ControlsTest.class.getResourceAsStream("/res/svg/TopBottomFrame.svg"), null);
   }

   /**
    * Wraps the given markup in a 240 x 800 svg root, so a test writes only the elements a control
    * needs.
    */
   private static SVGImage svg(String body) throws Exception {
      return (SVGImage) ScalableImage.createImage(new ByteArrayInputStream(("<svg xmlns='http://www.w3.org/2000/svg' "
            + "width='240' height='800'>" + body + "</svg>").getBytes("UTF-8")), null);
   }

   private static SVGElement el(SVGImage image, String id) {
      return (SVGElement) image.getDocument().getElementById(id);
   }

   /**
    * Builds a game item with id "g" and one extra entry through the item factory.
    */
   private static DownloadableItem item(String key, Object value) {
      Hashtable n = new Hashtable();
      n.put("type", "game");
      n.put("itemid", "g");
      n.put(key, value);
      return (DownloadableItem) DataItemFactory.createFromNodeMap(n);
   }

   @Test
   public void releaseInsideAScrollingAreaBelowTheTopIsInside() throws Exception {
      SVGImage frame = frame();
      // A press and a release at the same point (120, 50), below the top of the frame's list area,
      // count as inside for both the list and the form.
      ScrollableSliceList list = new ScrollableSliceList(frame, "list", false);
      list.pressed(120, 50);
      assertTrue(list.released(120, 50));
      assertTrue(new ScrollableForm(frame, "list", new VirtualGuiForm(null, frame)).released(120, 50));
   }

   @Test
   public void hostTallerThanTheFirstPaintsItsLastRows() throws Exception {
      // A host is built from the frame first, so the tall one is the second. It is scrolled to
      // 1000 of 1600 and drawn into a 600-high image, so its last 600 rows are painted.
      new ScrollableHost(frame(), "list");
      ScrollableHost tall = new ScrollableHost(svg("<g id='list'><rect id='area' width='240' height='600'/></g>"), "list");
      tall.setVisible(true);
      tall.printableHeight = 1600;
      tall.scrollOffset = 1000;
      tall.paint(Image.createImage(240, 600).getGraphics());
   }

   @Test
   public void imageScrollsByHalfTheDragFromThePress() throws Exception {
      ScrollableImage image = new ScrollableImage("shot", "/res/img/defaultscreenshot.png", 0, 0, 72, 40);
      // The press is at y 30 and each drag is at y 10, 20 below it. The offset ends at half of
      // that, 10, not 30, so each drag is measured from the press.
      image.pressed(10, 30);
      for (int i = 0; i < 3; i++) {
         image.dragged(10, 10);
      }
      assertEquals(10, AppDriver.field(image, "scrollOffset"));
   }

   @Test
   public void imageThatCannotBeReadPaintsNothing() throws Exception {
      // The image path cannot be read, and both controls must still paint without throwing.
      BMGuiControl image = new BMGuiControl("none", "/res/img/none.png", 0, 0, 10, 10);
      image.setVisible(true);
      image.paint(Image.createImage(10, 10).getGraphics());
      new ScrollableImage("none", "/res/img/none.png", 0, 0, 10, 10).paint(Image.createImage(10, 10).getGraphics());
   }

   @Test
   public void titleSetWhileDisabledShowsOnEnable() throws Exception {
      SVGImage frame = frame();
      // The button uses the frame's btBack group. The title set while it is disabled appears in
      // the titlebtBack text once it is enabled.
      SvgButton back = new SvgButton(el(frame, "btBack"), "Back", null);
      back.setDisabled(true);
      back.setTitle("Home");
      back.setDisabled(false);
      assertEquals("Home", el(frame, "titlebtBack").getTrait("#text"));
   }

   @Test
   public void labelTooNarrowForTheDotsShowsThem() throws Exception {
      // A box 6 wide cannot hold the text at size 12, and the label then shows the dots alone.
      SVGImage image = svg("<g id='label'><rect id='box' width='6' height='20'/><text id='txt' font-size='12'/></g>");
      new SvgTextLabel(el(image, "label"), "Road Blaster");
      assertEquals("...", el(image, "txt").getTrait("#text"));
   }

   @Test
   public void barAndSliceShowWhenRepaintedInsideAButton() throws Exception {
      SVGImage frame = frame();
      TitleBar bar = TitleBar.create(frame, "Games", "Back", null);
      bar.setVisible(true);
      // Repainting a small area makes the frame's titlebar element visible.
      bar.preparePaint(10, 10, 50, 30);
      assertEquals("visible", el(frame, "titlebar").getTrait("visibility"));

      ContentDetailsSlice slice = ContentDetailsSlice.create(0, 0, 240, 0, true, null);
      slice.setVisible(true);
      SvgButton get = (SvgButton) AppDriver.field(slice, "buyButton");
      // The whole slice is painted first, then a small area inside its buy button. The slice's
      // document root must still be visible after that.
      slice.finishedPaint(0, 0, 240, 1000);
      slice.preparePaint((int) get.getX() + 1, (int) get.getY() + 1, (int) get.getX() + 20, (int) get.getY() + 10);
      assertEquals("visible", ((SVGElement) ((SVGImage) AppDriver.field(slice, "image")).getDocument().getDocumentElement())
            .getTrait("visibility"));
   }

   @Test
   public void loadingBarShownAgainKeepsItsTimer() throws Exception {
      // Hiding and showing the bar again keeps the same animTimer object.
      SvgVFLoadingBar bar = SvgVFLoadingBar.create(frame(), "Loading");
      bar.setVisible(true);
      Object timer = AppDriver.field(bar, "animTimer");
      bar.setVisible(false);
      bar.setVisible(true);
      assertSame(timer, AppDriver.field(bar, "animTimer"));
      bar.setVisible(false);

      // The inline group has a background, a group with a text box, and two animation rects.
      SvgLoadingBar wait = SvgLoadingBar.create(svg("<g id='Wait'><rect id='bg' width='10' height='10'/>"
            + "<g id='WaitTxt'><rect id='box' width='200' height='20'/><text id='txt' font-size='12'/></g>"
            + "<rect id='barAnim1' width='5' height='5'/><rect id='barAnim2' width='5' height='5'/></g>"), "Wait");
      wait.setVisible(true);
      timer = AppDriver.field(wait, "timer");
      wait.setVisible(false);
      wait.setVisible(true);
      assertSame(timer, AppDriver.field(wait, "timer"));
      wait.setVisible(false);
   }

   @Test
   public void slicesKeepTheImagesMeantForThem() throws Exception {
      // One empty screenshot entry leads to the default screenshot. waitUntil polls for it for up
      // to 15 s.
      final DownloadableItem shots = item("screenshotlist", new Object[] {new Hashtable()});
      ScreenShotSlice.create(0, 0, 240, 0, true, null).setDataItem(shots);
      AppDriver.waitUntil("the default screenshot", () -> shots.getScreenshot()[0].urlIsLoaded);

      DetailsRecommBody body = DetailsRecommBody.create(0, 0, 240, 0, true, null);
      DownloadableItem next = item("imageurl", "img/none.png");
      body.setDataItem(next);
      // The image arrives for a different url than the new item's icon, so the icon stays
      // unloaded.
      body.imageReady("img/previous.png", new byte[1], 40, 40);
      assertFalse(next.getIcon().urlIsLoaded);
   }
}

package com.zalvono.vfstore;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.m2g.SVGImage;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;
import org.microemu.app.Headless;
import org.w3c.dom.svg.SVGElement;
import org.w3c.dom.svg.SVGLocatableElement;
import org.w3c.dom.svg.SVGRect;

import com.zalvono.vfstore.forms.GuiForm;
import com.zalvono.vfstore.forms.TextInputScreen;
import com.zalvono.vfstore.interfaces.IGuiControl;

import storeserver.StoreServer;

/**
 * Runs the MIDlet in MicroEmulator without a window, against the store server stand-in on a free
 * port, and uses it as a person would: taps on the boxes of the screen's elements, text typed into
 * TextInputScreen. MicroEmulator runs one MIDlet per JVM, so each test class starts it once
 * (surefire forks a JVM per test class). platformRequest and notifyDestroyed are recorded instead of
 * leaving the JVM.
 */
public final class AppDriver {

   public static StoreServer server;
   public static final List<String> platformRequests = Collections.synchronizedList(new ArrayList<String>());
   public static volatile boolean destroyed;

   private AppDriver() {
   }

   /**
    * Starts the server and the MIDlet with vfstore.jad, changed by name/value pairs (a null value
    * drops the property), and waits for the first GuiForm.
    */
   public static void start(String... jadChanges) throws Exception {
      server = new StoreServer(0, new File("stubs/storeserver"));
      server.start();
      StringBuilder jad = new StringBuilder();
      for (String line : Files.readAllLines(new File("vfstore.jad").toPath(), java.nio.charset.StandardCharsets.UTF_8)) {
         String name = line.substring(0, line.indexOf(':'));
         boolean changed = false;
         for (int i = 0; i < jadChanges.length; i += 2) {
            changed |= jadChanges[i].equals(name);
         }
         if (!changed) {
            jad.append(line.replace("127.0.0.1:8765", "127.0.0.1:" + server.getPort())).append('\n');
         }
      }
      for (int i = 0; i < jadChanges.length; i += 2) {
         if (jadChanges[i + 1] != null) {
            jad.append(jadChanges[i]).append(": ").append(jadChanges[i + 1]).append('\n');
         }
      }
      File jadFile = File.createTempFile("vfstore", ".jad");
      jadFile.deleteOnExit();
      try (FileWriter w = new FileWriter(jadFile)) {
         w.write(jad.toString());
      }
      Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "--device",
            "devices/touch240x400/device.xml", "--propertiesjad", jadFile.getPath(), Client.class.getName()});
      final MicroEmulator emulator = MIDletBridge.getMicroEmulator();
      MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(AppDriver.class.getClassLoader(),
            new Class[] {MicroEmulator.class}, new InvocationHandler() {
               public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
                  if (m.getName().equals("platformRequest")) {
                     platformRequests.add((String) args[0]);
                     return Boolean.FALSE;
                  }
                  if (m.getName().equals("notifyDestroyed")) {
                     destroyed = true;
                     return null;
                  }
                  return m.invoke(emulator, args);
               }
            }));
      waitFor(GuiForm.class);
   }

   public static Displayable current() {
      DisplayAccess da = MIDletBridge.getMIDletAccess().getDisplayAccess();
      return da == null ? null : da.getCurrent();
   }

   /** Waits up to 15 s until the current screen is of the given class, and returns it. */
   public static <T> T waitFor(Class<T> screen) throws InterruptedException {
      for (int i = 0; i < 300; i++) {
         Displayable d = current();
         if (screen.isInstance(d)) {
            Thread.sleep(300);
            return screen.cast(d);
         }
         Thread.sleep(50);
      }
      throw new AssertionError("no " + screen.getSimpleName() + " shown; the screen is " + current());
   }

   /** Waits up to 15 s until the condition holds. */
   public static void waitUntil(String what, Condition c) throws Exception {
      for (int i = 0; i < 300; i++) {
         if (c.holds()) {
            return;
         }
         Thread.sleep(50);
      }
      throw new AssertionError("timed out waiting for " + what);
   }

   public interface Condition {
      boolean holds() throws Exception;
   }

   /** The calls the server received under a method name, oldest first. */
   public static List<StoreServer.ReceivedCall> calls(String method) {
      List<StoreServer.ReceivedCall> found = new ArrayList<StoreServer.ReceivedCall>();
      for (StoreServer.ReceivedCall c : server.getCalls()) {
         if (c.method.equals(method)) {
            found.add(c);
         }
      }
      return found;
   }

   /** The getitemblocks requests (as text) for one node id, oldest first. */
   public static List<String> itemRequests(String nodeid) {
      List<String> found = new ArrayList<String>();
      for (StoreServer.ReceivedCall c : calls("superstore/getitemblocks")) {
         String s = String.valueOf(c.params);
         if (s.contains("nodeid=" + nodeid + "}") || s.contains("nodeid=" + nodeid + ",")) {
            found.add(s);
         }
      }
      return found;
   }

   // ---------------------------------------------------------------- the screen's documents

   /** A field of an object (declared in its class or a superclass), read by reflection. */
   public static Object field(Object o, String name) {
      for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
         try {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
         } catch (NoSuchFieldException e) {
            // look in the superclass
         } catch (IllegalAccessException e) {
            throw new AssertionError(e);
         }
      }
      throw new AssertionError("no field " + name + " in " + o.getClass());
   }

   /** The element of the shown popup's or form's document, or null. */
   public static SVGElement element(String id) {
      GuiForm form = (GuiForm) current();
      Object popup = field(form, "popup");
      if (popup != null) {
         SVGElement e = (SVGElement) ((SVGImage) field(popup, "image")).getDocument().getElementById(id);
         if (e != null) {
            return e;
         }
      }
      return (SVGElement) ((SVGImage) field(form, "image")).getDocument().getElementById(id);
   }

   /** The text of an element: a label's text, or a multi-line text's lines joined by spaces. */
   public static String text(String id) {
      return text(element(id));
   }

   static String text(SVGElement e) {
      if (e == null) {
         return null;
      }
      if ("text".equals(e.getLocalName())) {
         return e.getTrait("#text");
      }
      StringBuilder s = new StringBuilder();
      for (SVGElement c = (SVGElement) e.getFirstElementChild(); c != null; c = (SVGElement) c.getNextElementSibling()) {
         String t = text(c);
         if (t != null && t.trim().length() > 0) {
            s.append(s.length() > 0 ? " " : "").append(t.trim());
         }
      }
      return s.toString();
   }

   /** Taps the centre of an element of the form's (or popup's) document. */
   public static void tap(String id) throws InterruptedException {
      SVGElement e = element(id);
      if (e == null) {
         throw new AssertionError("no element " + id + " on " + current());
      }
      SVGRect r = ((SVGLocatableElement) e).getScreenBBox();
      tapAt((int) (r.getX() + r.getWidth() / 2), (int) (r.getY() + r.getHeight() / 2));
   }

   /** Waits until the display's thread has handled the events queued so far (taps, paints). */
   public static void settle() throws InterruptedException {
      final java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
      javax.microedition.lcdui.Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(new Runnable() {
         public void run() {
            done.countDown();
         }
      });
      done.await(10, java.util.concurrent.TimeUnit.SECONDS);
   }

   /**
    * Presses, holds for 150 ms once the press is handled (lists deliver a press 50 ms late, and a
    * busy display thread handles it later still) and releases at one point.
    */
   public static void tapAt(int x, int y) throws InterruptedException {
      DisplayAccess da = MIDletBridge.getMIDletAccess().getDisplayAccess();
      da.pointerPressed(x, y);
      settle();
      Thread.sleep(150);
      da.pointerReleased(x, y);
      Thread.sleep(300);
   }

   /** Drags from one point to another in small steps, as a finger does. */
   public static void drag(int x1, int y1, int x2, int y2) throws InterruptedException {
      DisplayAccess da = MIDletBridge.getMIDletAccess().getDisplayAccess();
      da.pointerPressed(x1, y1);
      for (int i = 1; i <= 10; i++) {
         Thread.sleep(20);
         da.pointerDragged(x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
      }
      da.pointerReleased(x2, y2);
      Thread.sleep(300);
   }

   // ---------------------------------------------------------------- scrolling lists

   /** The form's scrolling list (data list or slice list). */
   public static IGuiControl list() {
      Enumeration e = ((java.util.Hashtable) field(current(), "controls")).elements();
      while (e.hasMoreElements()) {
         Object c = e.nextElement();
         if (c instanceof com.zalvono.vfstore.controls.ScrollableHost) {
            return (IGuiControl) c;
         }
      }
      throw new AssertionError("no list on " + current());
   }

   /** The rows of a data list, or the slices of a slice list, in order. */
   public static Vector rows() {
      IGuiControl list = list();
      try {
         return (Vector) field(list, "controls");
      } catch (AssertionError e) {
         return (Vector) field(list, "slices");
      }
   }

   /**
    * Taps a point of a row (row-relative x, y), scrolling the list by drags first until the point
    * is inside the list's box.
    */
   public static void tapRow(IGuiControl row, float rx, float ry) throws InterruptedException {
      IGuiControl list = list();
      for (int i = 0; i < 40; i++) {
         int scroll = ((Integer) field(list, "scrollOffset")).intValue();
         int y = (int) (list.getY() + row.getY() + ry - scroll);
         if (y < list.getY() + 4) {
            drag(120, (int) list.getY() + 40, 120, (int) list.getY() + 140);
         } else if (y > list.getY() + list.getHeight() - 4) {
            drag(120, (int) (list.getY() + list.getHeight() - 40), 120, (int) (list.getY() + list.getHeight() - 140));
         } else {
            tapAt((int) (list.getX() + row.getX() + rx), y);
            return;
         }
      }
      throw new AssertionError("could not scroll to the row");
   }

   /** Taps the middle of the i-th row. */
   public static void tapRow(int i) throws InterruptedException {
      IGuiControl row = (IGuiControl) rows().elementAt(i);
      tapRow(row, row.getWidth() / 2, row.getHeight() / 2);
   }

   /** Taps an element of a slice's own document (slices of one kind share a document). */
   public static void tapInSlice(IGuiControl slice, String id) throws InterruptedException {
      SVGImage doc = (SVGImage) field(slice, "image");
      SVGRect r = ((SVGLocatableElement) doc.getDocument().getElementById(id)).getScreenBBox();
      tapRow(slice, r.getX() + r.getWidth() / 2, r.getY() + r.getHeight() / 2);
   }

   /**
    * The text an element of a slice's document shows when that slice is drawn (slices of one kind
    * share a document): the slice is drawn off screen on the display's thread and read there.
    */
   public static String textInSlice(final IGuiControl slice, final String id) throws InterruptedException {
      final String[] shown = new String[1];
      final java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
      javax.microedition.lcdui.Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(new Runnable() {
         public void run() {
            slice.paint(javax.microedition.lcdui.Image.createImage(240, 400).getGraphics());
            shown[0] = text((SVGElement) ((SVGImage) field(slice, "image")).getDocument().getElementById(id));
            done.countDown();
         }
      });
      done.await(5, java.util.concurrent.TimeUnit.SECONDS);
      return shown[0];
   }

   /** The first row or slice of a class. */
   public static IGuiControl row(Class<?> kind) {
      for (Object o : rows()) {
         if (kind.isInstance(o)) {
            return (IGuiControl) o;
         }
      }
      throw new AssertionError("no " + kind.getSimpleName() + " in the list");
   }

   /** The names of the data rows, each followed by ';'. */
   public static String rowNames() {
      StringBuilder s = new StringBuilder();
      for (Object row : rows()) {
         if (row instanceof com.zalvono.vfstore.controls.listitems.ListItemControl) {
            s.append(((com.zalvono.vfstore.controls.listitems.ListItemControl) row).getDataItem().getName()).append(';');
         }
      }
      return s.toString();
   }

   /** Waits up to 15 s for the row of the item with that name, and taps it. */
   public static void tapItem(String name) throws InterruptedException {
      for (int i = 0; i < 300; i++) {
         for (Object o : rows()) {
            if (o instanceof com.zalvono.vfstore.controls.listitems.ListItemControl
                  && name.equals(((com.zalvono.vfstore.controls.listitems.ListItemControl) o).getDataItem().getName())) {
               tapRow((IGuiControl) o, ((IGuiControl) o).getWidth() / 2, ((IGuiControl) o).getHeight() / 2);
               return;
            }
         }
         Thread.sleep(50);
      }
      throw new AssertionError("no row " + name + " on " + current());
   }

   // ---------------------------------------------------------------- text entry

   /** Types into the shown TextInputScreen and presses its OK (or, with null, its Cancel). */
   public static void enterText(String text) throws InterruptedException {
      TextInputScreen screen = waitFor(TextInputScreen.class);
      if (text != null) {
         screen.setString(text);
      }
      screen.commandAction(new Command("", text != null ? Command.OK : Command.CANCEL, 1), screen);
      Thread.sleep(300);
   }

}

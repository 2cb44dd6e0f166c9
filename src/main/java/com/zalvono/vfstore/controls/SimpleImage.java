package com.zalvono.vfstore.controls;

import org.w3c.dom.Document;
import org.w3c.dom.svg.SVGElement;
import org.w3c.dom.svg.SVGLocatableElement;
import org.w3c.dom.svg.SVGRect;

/**
 * An image control whose bounds are given in screen pixels.
 */
public class SimpleImage extends BMGuiControl
{
  public SimpleImage(String psByPath, String id, int x, int y,
    int width, int height)
  {
    super(psByPath, id, x, y, width, height);
  }

  public static SimpleImage createImageFromSvg(
    Document document, String elementId, String id)

  {
    // create rectangle for image based on SVG element
    SVGElement el = (SVGElement) document.getElementById(elementId);
    // elementId must name a locatable SVG element, or this cast or getScreenBBox throws.
    SVGLocatableElement loc = (SVGLocatableElement) el;
    SVGRect rect = loc.getScreenBBox();
    // elementId is passed as psByPath, so the element ID is also the image path.
    return new SimpleImage(elementId, id, (int) rect.getX(), (int) rect
      .getY(), (int) rect.getWidth(), (int) rect.getHeight());
  }
}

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
  public SimpleImage(String id, String src, int x, int y,
    int width, int height)
  {
    super(id, src, x, y, width, height);
  }

  public static SimpleImage createImageFromSvg(
    Document document, String elementId, String src)

  {
    // create rectangle for image based on SVG element
    SVGElement el = (SVGElement) document.getElementById(elementId);
    // elementId must name a locatable SVG element, or this cast or getScreenBBox throws.
    SVGLocatableElement loc = (SVGLocatableElement) el;
    SVGRect rect = loc.getScreenBBox();
    // The element ID also becomes the control's id.
    return new SimpleImage(elementId, src, (int) rect.getX(), (int) rect
      .getY(), (int) rect.getWidth(), (int) rect.getHeight());
  }
}

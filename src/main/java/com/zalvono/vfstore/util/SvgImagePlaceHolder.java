/*
 * Wraps an SVG image element as a GuiControl. The constructor reads its xlink:href into iconuri
 * and its screen bounding box, cast to int, into the icon fields and the inherited x, y, right and
 * bottom. The element must be an SVGLocatableElement, or the cast throws.
 */
package com.zalvono.vfstore.util;

import com.zalvono.vfstore.controls.GuiControl;

import org.w3c.dom.svg.SVGElement;
import org.w3c.dom.svg.SVGLocatableElement;
import org.w3c.dom.svg.SVGRect;

public class SvgImagePlaceHolder extends GuiControl {
  public final SVGElement imgelement;
  public final String iconuri;
  public final int iconx;
  public final int icony;
  public final int iconw;
  public final int iconh;


  public SvgImagePlaceHolder(SVGElement imgelement) {
    this.imgelement = imgelement;
    this.iconuri = (String) imgelement.getTraitNS("http://www.w3.org/1999/xlink", "href");
    SVGRect iconbbox = ((SVGLocatableElement) imgelement).getScreenBBox();
    this.x = this.iconx = (int) iconbbox.getX();
    this.y = this.icony = (int) iconbbox.getY();
    this.right = (this.iconw = (int) iconbbox.getWidth()) + iconx;
    this.bottom = (this.iconh = (int) iconbbox.getHeight()) + icony;
  }

  public String getId() {
    return imgelement.getId();
  }

}

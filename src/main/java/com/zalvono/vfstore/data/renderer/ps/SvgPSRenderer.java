/*
 * Renders one list item from an SVG layout taken from an SvgDocumentCache, and serves as the base
 * of the item renderers here. The constructor fetches the image, and subclasses look up elements
 * by id through findElement. paint first calls the overridable updateItem so subclasses can set
 * traits, then renders the image at the given position with the cache's shared SVG graphics
 * context. Item height is the layout's viewport height for every index.
 */
package com.zalvono.vfstore.data.renderer.ps;

import com.zalvono.vfstore.cache.SvgDocumentCache;
import com.zalvono.vfstore.interfaces.IPSOptionItem;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.m2g.SVGImage;

import org.w3c.dom.svg.SVGElement;

public class SvgPSRenderer extends PSOptionRenderer {

	private SvgDocumentCache cache = new SvgDocumentCache();

	private SVGImage image;

	public SvgPSRenderer(final String svgPath, int screenWidth, int screenHeight, int imageWidth, int imageHeight) {
            this.image = this.cache.getImage(svgPath, screenWidth, screenHeight, imageWidth, imageHeight);
		this.initTitle();
	}

	public SvgPSRenderer(final String svgPath) {
            this.image = this.cache.getImage(svgPath, -1, 0, -1, -1);
            this.initTitle();
        }

	private void initTitle() {
		// Each layout loaded here needs an element with id title; otherwise findElement returns
		// null and construction fails with a NullPointerException.
		SVGElement etitle = this.findElement("title");
		etitle.getTraitNS(
				"http://www.w3.org/1999/xlink",
				"href");
	}
	
	protected final SVGElement findElement(final String id) {
		return (SVGElement) this.image.getDocument().getElementById(id);
	}

	public int getItemHeight(final int itemIndex) {
		return this.image.getViewportHeight();
	}

	public void paint(final Graphics g, final IPSOptionItem o, final int x,
			final int y, final boolean isSelected) {
		this.updateItem(o, isSelected);

		// The target is released in finally, so a render that fails does not leave the shared
		// context bound to this Graphics.
		SvgDocumentCache.sgc.bindTarget(g);
		try {
			SvgDocumentCache.sgc.render(x, y, this.image);
		} catch (Exception ex) {

		} finally {
			SvgDocumentCache.sgc.releaseTarget();
		}
		if (o != null && o.getLabel() != null) {
			try {
				Image.createImage(o.getLabel());
			} catch (IOException e) {
			}
		}
	}

	protected void updateItem(final IPSOptionItem o, final boolean isSelected) {
		String svgPath = o.getLabel();
		if (svgPath != null) {
			new ByteArrayInputStream(svgPath.getBytes());
		}
	}

}

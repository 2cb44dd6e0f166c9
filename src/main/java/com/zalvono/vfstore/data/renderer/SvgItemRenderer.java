package com.zalvono.vfstore.data.renderer;

import com.zalvono.vfstore.cache.SvgDocumentCache;
import com.zalvono.vfstore.interfaces.IDataItem;
import com.zalvono.vfstore.interfaces.IDataItemRenderer;
import com.zalvono.vfstore.util.SvgImagePlaceHolder;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.m2g.SVGImage;

import org.w3c.dom.svg.SVGElement;

/**
 * Draws list rows from one SVG document. The same SVGImage is reused for every row, so each paint
 * writes that row's values into the document first. Every row document has the rects "bg" (shown
 * while the row is not selected) and "bgsel" (shown while it is), and may have an image "itemIcon"
 * where the item's icon is drawn; a document without one draws no icon.
 */
public abstract class SvgItemRenderer implements IDataItemRenderer {

	private SvgDocumentCache cache = new SvgDocumentCache();

	private SVGImage image;

	private SVGElement background;
	private SVGElement backgroundSelected;
	private SvgImagePlaceHolder iconPlaceHolder;

	/**
	 * The document keeps its own size; rows are authored as wide as the list (240 pixels).
	 */
	protected SvgItemRenderer(final String svgPath) {
		this.image = this.cache.getImage(svgPath, -1, 0, -1, -1);
		this.background = this.findElement("bg");
		this.backgroundSelected = this.findElement("bgsel");
		SVGElement icon = this.findElement("itemIcon");
		if (icon != null) {
			this.iconPlaceHolder = new SvgImagePlaceHolder(icon);
		}
	}

	protected final SVGElement findElement(final String id) {
		return (SVGElement) this.image.getDocument().getElementById(id);
	}

	/**
	 * Every row is as tall as the SVG viewport, whatever the width.
	 */
	public int getItemHeight(final int maxWidth) {
		return this.image.getViewportHeight();
	}

	public void paint(final Graphics g, final IDataItem item, final int x, final int y,
			final boolean hasFocus) {
		// Traits are updated before rendering because every row is drawn from the same document.
		this.background.setTrait("visibility", hasFocus ? "hidden" : "visible");
		this.backgroundSelected.setTrait("visibility", hasFocus ? "visible" : "hidden");
		this.updateItem(item, hasFocus);

		// The render context is static and shared, so it is released in finally even when render
		// throws.
		SvgDocumentCache.sgc.bindTarget(g);
		try {
			SvgDocumentCache.sgc.render(x, y, this.image);
		} catch (Exception ex) {

		} finally {
			SvgDocumentCache.sgc.releaseTarget();
		}

		// The icon goes over the row, at the placeholder, once its bytes have arrived at the size
		// getImageWidth/getImageHeight asked for.
		if (this.iconPlaceHolder != null && item.getIcon() != null) {
			byte[] data = item.getIcon().getBinaryForDimension(this.iconPlaceHolder.iconw,
					this.iconPlaceHolder.iconh);
			if (data != null) {
				Image img = Image.createImage(data, 0, data.length);
				g.drawImage(img, x + this.iconPlaceHolder.iconx, y + this.iconPlaceHolder.icony,
						Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	/**
	 * Writes the item's values into the document.
	 */
	protected abstract void updateItem(IDataItem item, boolean hasFocus);

	/**
	 * Not used: the list item asks the loader for the icon's own URL.
	 */
	public String getImageURI(final int side) {
		return null;
	}

	/**
	 * The icon placeholder's width, 0 when the row shows no icon. side is ignored.
	 */
	public int getImageWidth(final int side) {
		return this.iconPlaceHolder == null ? 0 : this.iconPlaceHolder.iconw;
	}

	public int getImageHeight(final int side) {
		return this.iconPlaceHolder == null ? 0 : this.iconPlaceHolder.iconh;
	}
}

package com.zalvono.vfstore.cache;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.m2g.SVGImage;
import javax.microedition.m2g.ScalableGraphics;
import javax.microedition.m2g.ScalableImage;

/**
 * Loads SVG documents from the jar, one per path and cache: every user of the same path on the
 * same cache shares one document. Also holds the render context that every screen paints with.
 */
public class SvgDocumentCache {

	public static ScalableGraphics sgc = ScalableGraphics.createInstance();

	private Hashtable images = new Hashtable();

	/**
	 * The document is sized once, when it is loaded. A screenW above 0 becomes the viewport
	 * width, otherwise the document keeps its own. A screenH above 0 becomes the viewport height,
	 * otherwise the height keeps the document's aspect ratio at that width: a 240x44 document
	 * asked for (480, 0) gets 480x88, and (-1, -1) leaves 240x44. imageW and imageH are not read.
	 */
	public SVGImage getImage(String resPath, int screenW, int screenH, int imageW, int imageH) {
		SVGImage image = (SVGImage) images.get(resPath);
		if (image == null) {
			InputStream in = getClass().getResourceAsStream(resPath);
			try {
				image = (SVGImage) ScalableImage.createImage(in, null);
				in.close();
			} catch (IOException e) {
				throw new RuntimeException(resPath + ": " + e.getMessage());
			}
			int width = image.getViewportWidth();
			int height = image.getViewportHeight();
			if (screenW > 0) {
				image.setViewportWidth(screenW);
			}
			if (screenH > 0) {
				image.setViewportHeight(screenH);
			} else {
				image.setViewportHeight(height * image.getViewportWidth() / width);
			}
			images.put(resPath, image);
		}
		return image;
	}
}

/*
 * Builds the subtitle bar of the reviews screen from the SubTitleBar element of the cached
 * AllReviews SVG. The bar holds three text labels: a localized reviews heading, the content name
 * and the review count. setDataItem stores the item and requests a repaint, and paint then copies
 * the item's name and count into the labels before the base class renders the document.
 */
package com.zalvono.vfstore.controls.slices;

import com.zalvono.vfstore.abstraction.Localization;
import com.zalvono.vfstore.cache.SvgDocumentCache;
import com.zalvono.vfstore.controls.SvgTextLabel;
import com.zalvono.vfstore.data.DownloadableItem;
import com.zalvono.vfstore.interfaces.IDataItem;

import javax.microedition.lcdui.Graphics;
import javax.microedition.m2g.SVGImage;

import org.w3c.dom.svg.SVGElement;

public class TitleReviewSlice extends SvgListSlice {

	private static SvgDocumentCache documentCache = new SvgDocumentCache();

	private SvgTextLabel reviewsLabel;
	private SvgTextLabel contentNameLabel;
	private SvgTextLabel reviewCountLabel;

	private DownloadableItem downloadItem;

	public TitleReviewSlice(SVGElement nodeRef, boolean isLoggedIn, ITitleReviewSliceEvents listener) {
		super(nodeRef);

		reviewsLabel = new SvgTextLabel(findChildById("Reviews"), Localization
				.getL("REVIEWS"));

		reviewsLabel.setVisible(true);
		this.addControl(reviewsLabel);

		// The name and count labels start with null text and keep it until a data item is set.
		contentNameLabel = new SvgTextLabel(findChildById("ContentName"), null);
		contentNameLabel.setVisible(true);
		this.addControl(contentNameLabel);

		reviewCountLabel = new SvgTextLabel(findChildById("nrReviews"), null);
		reviewCountLabel.setVisible(true);
		this.addControl(reviewCountLabel);
	}

	public static TitleReviewSlice create(int x, int y, int w, int h, boolean isLoggedIn, ITitleReviewSliceEvents listener) {

		SVGImage image = documentCache.getImage("/res/svg/AllReviews.svg", w, h, -1, -1);
		SVGElement nodeRef = (SVGElement) image.getDocument().getElementById("SubTitleBar");

		TitleReviewSlice slice;
		slice = new TitleReviewSlice(nodeRef, isLoggedIn, listener);

		slice.initGeometry(image, x, y, w);
		return slice;
	}

	public void setDataItem(IDataItem item) {
		// The cast requires a DownloadableItem; any other IDataItem throws ClassCastException
		// here.
		this.downloadItem = (DownloadableItem) item;
		this.requestRepaint();
	}

	public void paint(Graphics g) {
		if (this.downloadItem != null) {

			contentNameLabel.setText(this.downloadItem.getName(), false);
			// Example: an item with 12 reviews shows "(12)".
			reviewCountLabel.setText(
					"(" + Integer.toString(downloadItem.getNofReview()) + ")",
					false);
		}
		// The labels are updated first so the rendered image already carries the new text.
		super.paint(g);
	}

	public interface ITitleReviewSliceEvents {
	}
}

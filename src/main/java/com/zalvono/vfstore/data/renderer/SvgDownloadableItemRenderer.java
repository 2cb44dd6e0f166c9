package com.zalvono.vfstore.data.renderer;

import com.zalvono.vfstore.abstraction.Localization;
import com.zalvono.vfstore.controls.SvgTextLabel;
import com.zalvono.vfstore.data.DownloadableItem;
import com.zalvono.vfstore.interfaces.IDataItem;
import com.zalvono.vfstore.util.SvgRatingStars;

/**
 * Draws a downloadable row from DownloadableRow.svg: name, icon, publisher, price and rating
 * stars.
 */
public class SvgDownloadableItemRenderer extends SvgItemRenderer {

	private SvgTextLabel nameLabel;
	private SvgTextLabel publisherLabel;
	private SvgTextLabel priceLabel;
	private SvgRatingStars ratingStars;

	public SvgDownloadableItemRenderer() {
		this("/res/svg/rows/DownloadableRow.svg");
	}

	/**
	 * For a document with the same ids drawn at another size.
	 */
	protected SvgDownloadableItemRenderer(final String svgPath) {
		super(svgPath);
		this.nameLabel = new SvgTextLabel(this.findElement("ItemName"), "");
		this.publisherLabel = new SvgTextLabel(this.findElement("ItemPublisher"), "");
		this.priceLabel = new SvgTextLabel(this.findElement("ItemPrice"), "");
		this.ratingStars = new SvgRatingStars(this.findElement("RatingCont"));
	}

	/**
	 * Items given to this renderer must be DownloadableItem instances, or the cast throws.
	 */
	protected void updateItem(final IDataItem item, final boolean hasFocus) {
		DownloadableItem d = (DownloadableItem) item;
		// Null texts are written as "", since a label would otherwise keep the previous row's.
		this.nameLabel.setText(d.getName() == null ? "" : d.getName(), false);
		this.publisherLabel.setText(d.getPublisher() == null ? "" : d.getPublisher(), false);
		this.ratingStars.setRatings(d.getRating());

		// The price text follows the details page: free and trial show fixed text, express the
		// bare indication, any other type "FROM" and the indication; no indication or "--" shows
		// nothing.
		String pt = d.getPriceType();
		String indic = d.getPriceindication();
		String price;
		if ("free".equals(pt)) {
			price = Localization.getL("FREE");
		} else if ("trial".equals(pt)) {
			price = Localization.getL("TRIAL_AVAILABLE");
		} else if (indic == null || indic.equals("--")) {
			price = "";
		} else if ("express".equals(pt)) {
			price = indic;
		} else {
			price = Localization.getL("FROM") + " " + indic;
		}
		this.priceLabel.setText(price, false);
	}

}

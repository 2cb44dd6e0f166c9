package com.zalvono.vfstore.data.renderer;

import com.zalvono.vfstore.abstraction.Localization;
import com.zalvono.vfstore.controls.SvgMultiLineText;
import com.zalvono.vfstore.controls.SvgTextLabel;
import com.zalvono.vfstore.data.ReviewItem;
import com.zalvono.vfstore.interfaces.IDataItem;
import com.zalvono.vfstore.util.SvgRatingStars;

/**
 * Draws a review row from ReviewRow.svg, with the ids of the details page's review body: reviewer,
 * localized date, rating stars and review text.
 */
public class SvgReviewItemRenderer extends SvgItemRenderer {

	private SvgTextLabel nameLabel;
	private SvgTextLabel dateLabel;
	private SvgMultiLineText reviewTextBody;
	private SvgRatingStars ratingStars;

	public SvgReviewItemRenderer() {
		super("/res/svg/rows/ReviewRow.svg");
		this.nameLabel = new SvgTextLabel(this.findElement("Rev1User"), "");
		this.dateLabel = new SvgTextLabel(this.findElement("Rev1LocDate"), "");
		this.reviewTextBody = new SvgMultiLineText(this.findElement("Rev1txt"), "");
		this.ratingStars = new SvgRatingStars(this.findElement("ratingRev1"));
	}

	/**
	 * Items given to this renderer must be ReviewItem instances, or the cast throws. Their name and
	 * text are never null.
	 */
	protected void updateItem(final IDataItem item, final boolean hasFocus) {
		ReviewItem review = (ReviewItem) item;
		this.nameLabel.setText(review.getName(), false);
		this.dateLabel.setText(Localization.getD(review.getInsertDate()), false);
		this.ratingStars.setRatings(review.getRating());
		this.reviewTextBody.setText(review.getText(), false);
	}

}

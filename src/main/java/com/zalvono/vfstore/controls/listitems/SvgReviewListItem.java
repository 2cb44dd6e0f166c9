/*
 * A review row whose height comes from the shared review renderer for width w; it extends
 * SvgItemControl directly, so it lacks SvgSimpleSelectableItem's press-driven selection.
 */
package com.zalvono.vfstore.controls.listitems;

import com.zalvono.vfstore.data.renderer.SvgReviewItemRenderer;
import com.zalvono.vfstore.interfaces.IDataItem;

public class SvgReviewListItem extends SvgItemControl {

	private static SvgReviewItemRenderer reviewRenderer = new SvgReviewItemRenderer();
	
	SvgReviewListItem(IDataItem dataItem, int w, int y) {
		super(reviewRenderer, dataItem, w, reviewRenderer.getItemHeight(w), y);
	}
}

/*
 * Builds the list-row control for a data item by testing its concrete class, pairing each type
 * with a control bound to one shared renderer, and row height comes from that renderer for width
 * w.
 */
package com.zalvono.vfstore.controls.listitems;

import com.zalvono.vfstore.data.DownloadableItem;
import com.zalvono.vfstore.data.ExternalLinkItem;
import com.zalvono.vfstore.data.FilterItem;
import com.zalvono.vfstore.data.GroupItem;
import com.zalvono.vfstore.data.ReviewItem;
import com.zalvono.vfstore.interfaces.IDataItem;
import com.zalvono.vfstore.interfaces.IGuiControl;

public class ListItemFactory {
	
	public static IGuiControl getListItemForData(IDataItem dataItem, int w,
			int h, int y, int index) {
		
		if (dataItem instanceof GroupItem) {
			return new SvgGroupListItem(dataItem, w, y);

		} else if (dataItem instanceof DownloadableItem) {
			// The first row (index 0) of downloadable items gets the hero renderer; every later
			// row uses the regular downloadable renderer.
			if (index ==0)
			{
				return new SvgDownloadableItem(dataItem, w, y);
			}
			else
			{
				return new SvgDownloadableItem(dataItem, w, y,(byte)0);
			}
			
			
		} else if (dataItem instanceof ExternalLinkItem) {
			return new SvgExternalLinkItem(dataItem, w, y);

		} else if (dataItem instanceof FilterItem) {
			
			return new SvgFilterListItem(dataItem, w, y);

		} else if (dataItem instanceof ReviewItem) {
			
			return new SvgReviewListItem(dataItem, w, y);

		}
		// Item types not matched above yield null, so callers must check the result.
		return null;
	}
}

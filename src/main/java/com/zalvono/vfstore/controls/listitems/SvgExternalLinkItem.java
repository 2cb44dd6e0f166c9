/*
 * A selectable row for external-link items, painted by a single renderer instance shared by every
 * such row.
 */
package com.zalvono.vfstore.controls.listitems;

import com.zalvono.vfstore.data.renderer.SvgLinkItemRenderer;
import com.zalvono.vfstore.interfaces.IDataItem;

public class SvgExternalLinkItem extends SvgSimpleSelectableItem {

	private static SvgLinkItemRenderer linkRenderer = new SvgLinkItemRenderer();

	SvgExternalLinkItem(IDataItem dataItem, int w, int y) {
		super(linkRenderer, dataItem, w, y);
	}
}

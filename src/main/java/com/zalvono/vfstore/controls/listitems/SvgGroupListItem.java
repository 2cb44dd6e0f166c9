/*
 * A selectable row for group items; every instance shares one static group renderer, which also
 * fixes the row height for a given width.
 */
package com.zalvono.vfstore.controls.listitems;

import com.zalvono.vfstore.data.renderer.SvgGroupItemRenderer;
import com.zalvono.vfstore.interfaces.IDataItem;

public class SvgGroupListItem extends SvgSimpleSelectableItem {

	private static SvgGroupItemRenderer groupRenderer = new SvgGroupItemRenderer();
	
	SvgGroupListItem(IDataItem dataItem, int w, int y) {
		super(groupRenderer, dataItem, w, y);
	}
}

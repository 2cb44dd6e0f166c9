package com.zalvono.vfstore.data.renderer;

import com.zalvono.vfstore.controls.SvgTextLabel;
import com.zalvono.vfstore.interfaces.IDataItem;

/**
 * Draws a group row from GroupRow.svg: the group's name next to its icon.
 */
public class SvgGroupItemRenderer extends SvgItemRenderer {

	private SvgTextLabel nameLabel;

	public SvgGroupItemRenderer() {
		super("/res/svg/rows/GroupRow.svg");
		this.nameLabel = new SvgTextLabel(this.findElement("ItemName"), "");
	}

	protected void updateItem(final IDataItem item, final boolean hasFocus) {
		// A null name is written as "", since the label would otherwise keep the previous row's.
		this.nameLabel.setText(item.getName() == null ? "" : item.getName(), false);
	}

}

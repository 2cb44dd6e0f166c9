package com.zalvono.vfstore.data.renderer;

import com.zalvono.vfstore.controls.SvgTextLabel;
import com.zalvono.vfstore.interfaces.IDataItem;

import org.w3c.dom.svg.SVGElement;

/**
 * Draws a filter row from FilterRow.svg: the filter's name and a check box. A filter item's
 * selection is its on/off state, so the check mark is shown while the row has focus.
 */
public class SvgFilterItemRenderer extends SvgItemRenderer {

	private SvgTextLabel nameLabel;
	private SVGElement checkMark;

	public SvgFilterItemRenderer() {
		super("/res/svg/rows/FilterRow.svg");
		this.nameLabel = new SvgTextLabel(this.findElement("ItemName"), "");
		this.checkMark = this.findElement("checkMark");
	}

	protected void updateItem(final IDataItem item, final boolean hasFocus) {
		this.nameLabel.setText(item.getName() == null ? "" : item.getName(), false);
		this.checkMark.setTrait("visibility", hasFocus ? "visible" : "hidden");
	}

}

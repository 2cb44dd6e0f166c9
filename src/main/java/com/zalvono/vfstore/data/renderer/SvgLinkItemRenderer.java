package com.zalvono.vfstore.data.renderer;

import com.zalvono.vfstore.controls.SvgMultiLineText;
import com.zalvono.vfstore.controls.SvgTextLabel;
import com.zalvono.vfstore.data.ExternalLinkItem;
import com.zalvono.vfstore.interfaces.IDataItem;

/**
 * Draws an external link row from LinkRow.svg: name, icon and description.
 */
public class SvgLinkItemRenderer extends SvgItemRenderer {

	private SvgTextLabel nameLabel;
	private SvgMultiLineText descriptionText;

	public SvgLinkItemRenderer() {
		super("/res/svg/rows/LinkRow.svg");
		this.nameLabel = new SvgTextLabel(this.findElement("ItemName"), "");
		this.descriptionText = new SvgMultiLineText(this.findElement("ItemDesc"), "");
	}

	/**
	 * Items given to this renderer must be ExternalLinkItem instances, or the cast throws.
	 */
	protected void updateItem(final IDataItem item, final boolean hasFocus) {
		ExternalLinkItem link = (ExternalLinkItem) item;
		// Null texts are written as "", since the controls would otherwise keep the previous row's.
		this.nameLabel.setText(link.getName() == null ? "" : link.getName(), false);
		this.descriptionText.setText(link.getDescription() == null ? "" : link.getDescription(), false);
	}

}

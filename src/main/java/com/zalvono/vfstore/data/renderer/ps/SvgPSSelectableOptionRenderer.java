/*
 * Draws one selectable option row from the OptionListItem SVG layout and writes a
 * PSSelectableOption's link into the row's text element. Construction looks up the background and
 * text elements once. Each paint goes through updateItem, which hides the background for the
 * selected row before setting the text.
 */
package com.zalvono.vfstore.data.renderer.ps;

import com.zalvono.vfstore.data.ps.PSSelectableOption;
import com.zalvono.vfstore.interfaces.IPSOptionItem;

import org.w3c.dom.svg.SVGElement;

public class SvgPSSelectableOptionRenderer extends SvgPSRenderer {

	private SVGElement background;
	private SVGElement optionText;

	public SvgPSSelectableOptionRenderer() {
		super("/res/svg/purchase/OptionListItem.svg");
		this.initTitle();
	}
	
	public SvgPSSelectableOptionRenderer(int screenWidth, int screenHeight) {
		super("/res/svg/purchase/OptionListItem.svg", screenWidth, screenHeight, -1, -1);
		this.initTitle();
	}

	private void initTitle() {
		this.background = this.findElement("bg");

		this.optionText = this.findElement("textOptionListItem");

	}

	protected final void updateItem(final IPSOptionItem o,
			final boolean isSelected) {
		super.updateItem(o, isSelected);
		// Items passed here have to be PSSelectableOption instances, or this cast throws.
		PSSelectableOption option =  (PSSelectableOption) o;
			this.background.setTrait("visibility", isSelected ? "hidden"
					: "visible");
			
			if(option.getLink() != "")
				this.optionText.setTrait("#text", option.getLink());
			else
				this.optionText.setTrait("#text", "");
	}

}

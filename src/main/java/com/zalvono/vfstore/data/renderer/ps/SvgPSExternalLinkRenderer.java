/*
 * Draws a description list item from one SVG layout, filling its text from a PSText item. The
 * constructors load the layout through the base class, then look up the background, the more
 * button and the description element. Before each render, updateItem hides the background for the
 * selected row. It shows the text only while the more button reports selected.
 */
package com.zalvono.vfstore.data.renderer.ps;

import com.zalvono.vfstore.controls.SvgButton;
import com.zalvono.vfstore.controls.SvgMultiLineText;
import com.zalvono.vfstore.data.ps.PSText;
import com.zalvono.vfstore.interfaces.IPSOptionItem;

import org.w3c.dom.svg.SVGElement;

public class SvgPSExternalLinkRenderer extends SvgPSRenderer {

	private SVGElement background;
	private SVGElement descriptionText;
	private SvgButton moreButton;

	public SvgPSExternalLinkRenderer() {
		super("/res/svg/DescriptiontxtListItem.svg");
		this.initTitle();
	}

        public SvgPSExternalLinkRenderer(int screenWidth, int screenHeight) {
            super("/res/svg/DescriptiontxtListItem.svg", screenWidth, screenHeight, -1, -1);
            this.initTitle();
        }

        private void initTitle() {
		this.background = this.findElement("bg");
		this.moreButton = (SvgButton) this.findElement("btMore");

		this.descriptionText = (SVGElement) new SvgMultiLineText(this
				.findElement("DescriptionTxt"), "");

	}

	protected final void updateItem(final IPSOptionItem o,
			final boolean isSelected) {
		super.updateItem(o, isSelected);
		// Every item given to this renderer has to be a PSText, or this cast throws
		// ClassCastException during paint.
		PSText text = (PSText) o;
		this.background.setTrait("visibility", isSelected ? "hidden"
				: "visible");

		if(this.moreButton.isSelected()){
			this.descriptionText.setTrait("#title", text.getText());
		}
		else
		{
			this.descriptionText.setTrait("#title", "");
		}
	}

}

/*
 * Draws a five-line text block from an SVG layout for a PSText item; the description element is
 * wrapped in SvgMultiLineText at construction. On each paint, updateItem hides the background for
 * the selected row and sets the body text.
 */
package com.zalvono.vfstore.data.renderer.ps;

import com.zalvono.vfstore.controls.SvgMultiLineText;
import com.zalvono.vfstore.data.ps.PSText;
import com.zalvono.vfstore.interfaces.IPSOptionItem;

import org.w3c.dom.svg.SVGElement;

public class SvgPSTextRenderer extends SvgPSRenderer {

	private SVGElement background;
	private SVGElement textBody;

	public SvgPSTextRenderer(){
		super("/res/svg/linetext/fiveLineTXT.svg");
		this.initTitle();
	}
	
	public SvgPSTextRenderer(int screenWidth, int screenHeight){
		super("/res/svg/linetext/fiveLineTXT.svg", screenWidth, screenHeight, -1, -1);
		this.initTitle();
	}

	private void initTitle(){
		this.background = this.findElement("bg");		
		this.textBody = (SVGElement) new SvgMultiLineText(this.findElement("DescriptionTxt"), "");
	}

	protected final void updateItem(final IPSOptionItem o, final boolean isSelected){
		super.updateItem(o, isSelected);
		PSText text = (PSText)o;
		
		this.background.setTrait("visibility",
				isSelected ? "hidden" : "visible");

		// A text of exactly one space is shown as empty; getText must not return null or equals
		// throws.
		if(text.getText().equals(" "))
		{
			this.textBody.setTrait("#text", "");
		}
		else
		{
			this.textBody.setTrait("#text", text.getText());
		}
	}

}

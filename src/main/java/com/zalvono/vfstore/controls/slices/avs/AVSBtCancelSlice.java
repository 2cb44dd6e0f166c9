/*
 * Builds a list slice that holds one localized cancel button, made from a cached SVG template, and
 * passes that button's activation on to a listener. The static create method gets the template
 * image at the requested size, builds the slice on the image's root element, and then positions it
 * with initGeometry. The constructor binds the button to the btChoice1 element and makes the slice
 * the button's handler.
 */
package com.zalvono.vfstore.controls.slices.avs;

import com.zalvono.vfstore.abstraction.Localization;
import com.zalvono.vfstore.cache.SvgDocumentCache;
import com.zalvono.vfstore.controls.SvgButton;
import com.zalvono.vfstore.controls.SvgButton.IButtonEvents;
import com.zalvono.vfstore.controls.slices.SvgListSlice;

import javax.microedition.m2g.SVGImage;

import org.w3c.dom.Document;
import org.w3c.dom.svg.SVGElement;

public class AVSBtCancelSlice 
	extends SvgListSlice 
	implements IButtonEvents {

	/**
	 * Static, so every cancel slice requests its template through this one cache.
	 */
	private static SvgDocumentCache cache =	new SvgDocumentCache();
	
	private SvgButton cancelButton;
	private IAVSBtCancelSliceEvent listener;

	public AVSBtCancelSlice(SVGElement referenceBase, boolean oneTime, IAVSBtCancelSliceEvent listener) {
		super(referenceBase);
		// Passing this as the handler routes presses back into btActivated below.
		this.cancelButton = new SvgButton(this.findChildById("btChoice1"), Localization.getL("CANCEL"), this);
		this.cancelButton.setVisible(true);
		this.addControl(cancelButton);
		this.listener = listener ;
		
	}

	public static AVSBtCancelSlice create(int x, int y, int width, int height, boolean oneTime, IAVSBtCancelSliceEvent listener) {
		// Height is used only to size the image; initGeometry receives only x, y and width.
		SVGImage svgImage = cache.getImage("/res/svg/avs/Warning_btCancel.svg", width, height, -1, -1);			
		Document svgDocument = svgImage.getDocument();
		SVGElement referenceBase = (SVGElement) svgDocument.getDocumentElement();
		AVSBtCancelSlice slice = new AVSBtCancelSlice(referenceBase, oneTime, listener);		
		slice.initGeometry(svgImage, x, y, width);
		return slice;
	}

	/**
	 * interface for events from the AVS list slice
	 */
	public interface IAVSBtCancelSliceEvent{
		void btCancel();
	}

	public void btActivated(SvgButton btn) {
		// The identity check ignores any other button, and a null listener turns a press into a
		// no-op.
		if(btn == cancelButton) {
			if(this.listener != null){
				this.listener.btCancel();
			}
		}
	}
}

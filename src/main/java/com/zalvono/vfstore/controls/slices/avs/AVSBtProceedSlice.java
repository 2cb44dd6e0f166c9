/*
 * Builds a list slice with a single localized proceed button on the btChoice2 element of a cached
 * SVG template, and sends a press of it to a listener as btProceed. The static create method gets
 * the sized image, wraps its root element in a new slice, and then positions the slice. Apart from
 * the template, the element id and the callback, it works the same way as the cancel slice.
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

public class AVSBtProceedSlice 
	extends SvgListSlice 
	implements IButtonEvents {

	/**
	 * Shared by all proceed slices, because the field is static.
	 */
	private static SvgDocumentCache cache =	new SvgDocumentCache();
	
	private SvgButton proceedButton;
	private IAVSBtProceedSliceEvent listener;

	public AVSBtProceedSlice(SVGElement referenceBase, boolean oneTime, IAVSBtProceedSliceEvent listener) {
		super(referenceBase);
		// The slice registers itself as the button's handler, so presses arrive in btActivated.
		this.proceedButton = new SvgButton(this.findChildById("btChoice2"), Localization.getL("PROCEED"), this);
		this.proceedButton.setVisible(true);
		this.addControl(this.proceedButton);
		this.listener = listener ;
		
	}

	public static AVSBtProceedSlice create(int x, int y, int width, int height, boolean oneTime, IAVSBtProceedSliceEvent listener) {
		// The requested width and height size the image, and only x, y and width go on to
		// initGeometry.
		SVGImage svgImage = cache.getImage("/res/svg/avs/Warning_btProceed.svg", width, height, -1, -1);			
		Document svgDocument = svgImage.getDocument();
		SVGElement referenceBase = (SVGElement) svgDocument.getDocumentElement();
		AVSBtProceedSlice slice = new AVSBtProceedSlice(referenceBase, oneTime, listener);		
		slice.initGeometry(svgImage, x, y, width);
		return slice;
	}

	/**
	 * interface for events from the AVS list slice
	 */
	public interface IAVSBtProceedSliceEvent{
		void btProceed();
	}

	public void btActivated(SvgButton btn) {
		// Presses from other buttons fall through, and nothing happens when no listener was given.
		if(btn == this.proceedButton) {
			if(this.listener != null){
				this.listener.btProceed();
			}
		}
	}
}

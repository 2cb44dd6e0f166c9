package com.zalvono.vfstore.forms;

import com.zalvono.vfstore.cache.SvgDocumentCache;
import com.zalvono.vfstore.interfaces.IGuiControl;

import java.util.Enumeration;

import javax.microedition.lcdui.Graphics;

class PopupForm$PopupDefaultBehaviour extends GuiForm.DefaultBehaviour {
	private final PopupForm popupForm;
	
	PopupForm$PopupDefaultBehaviour(PopupForm aForm) {
		super(aForm);
		this.popupForm = aForm;
	}
	
	/**
	 * Three passes over the controls: preparePaint for all, then paint for all, then the SVG
	 * image, then finishedPaint for all. Each pass must finish before the next begins.
	 */
	public void paint(Graphics g) {
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		// The max values are exclusive. Example: clipX 10 with clip width 100 gives clipMaxX 110.
		int clipMaxX = clipX + g.getClipWidth();
		int clipMaxY = clipY + g.getClipHeight();
		
		Enumeration ctrls = popupForm.controls.elements();
		IGuiControl nextControl;
		while (ctrls.hasMoreElements()) {
			nextControl = (IGuiControl) ctrls.nextElement();
			nextControl.preparePaint(clipX, clipY, clipMaxX, clipMaxY);
		}
		
		ctrls = popupForm.controls.elements();
		while (ctrls.hasMoreElements()) {
			nextControl = (IGuiControl) ctrls.nextElement();
			nextControl.paint(g);
		}
		
		// Rendered after the controls are painted, so the SVG image is drawn on top of them.
		SvgDocumentCache.sgc.bindTarget(g);
		try {
			SvgDocumentCache.sgc.setTransparency(1f);
			SvgDocumentCache.sgc.render(0, 0, popupForm.image);
		}
		finally {
			// Released in finally so the shared target is not left bound to this Graphics if
			// rendering throws.
			SvgDocumentCache.sgc.releaseTarget();
		}
		 
		
		ctrls = popupForm.controls.elements();
		while (ctrls.hasMoreElements()) {
			nextControl = (IGuiControl) ctrls.nextElement();
			nextControl.finishedPaint(clipX, clipY, clipMaxX, clipMaxY);
		}
	}
}

/*
 * A form driven by another screen. Its pressed, released and dragged calls feed the form's pointer
 * handlers, paintTo draws it into a given Graphics, and its virtual size is that of its SVG image.
 * Its behaviour paints in passes over the same controls, with the SVG image rendered between the
 * control paint pass and the finishedPaint pass.
 */
package com.zalvono.vfstore.forms;

import com.zalvono.vfstore.cache.SvgDocumentCache;
import com.zalvono.vfstore.interfaces.IGuiControl;
import com.zalvono.vfstore.interfaces.IPopupEvents;
import com.zalvono.vfstore.interfaces.custom.IAppController;

import java.util.Enumeration;

import javax.microedition.lcdui.Graphics;
import javax.microedition.m2g.SVGImage;

public class PopupForm extends GuiForm {
	protected IPopupEvents listener;
		
	public PopupForm(IAppController aController, SVGImage anImage) {
		super(aController, null, anImage); 
		behaviour = new PopupDefaultBehaviour(this);
	}
	
	public void pressed(int x, int y) {
		pointerPressed(x, y);
	}
	
	public void released(int x, int y) {
		pointerReleased(x, y);
	}
	
	public void dragged(int x, int y) {
		pointerDragged(x, y);
	}
	
	public void paintTo(Graphics g) {
		paint(g);
	}
	
	public int getVirtualHeight() {
		return getImageHeight();
	}
			
	public int getVirtualWidth() {
		return getImageWidth();
	}
	
	public void setListener(IPopupEvents aListener) {
		this.listener = aListener;
	}

	private static class PopupDefaultBehaviour extends GuiForm.DefaultBehaviour {
		private final PopupForm popupForm;
	
		PopupDefaultBehaviour(PopupForm aForm) {
			super(aForm);
			this.popupForm = aForm;
		}
	
		public void paint(Graphics g) {
			// The clip is turned into min and max corners: a clip at x 10 with width 100 gives
			// clipMaxX 110.
			int clipX = g.getClipX();
			int clipY = g.getClipY();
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
		
			// The shared scalable graphics context is bound only around the render and is released
			// in finally, because a context left bound cannot be bound again by the next paint.
			SvgDocumentCache.sgc.bindTarget(g);
			try {
				// 1f means full opacity.
				SvgDocumentCache.sgc.setTransparency(1f);
				// The image is rendered after every control's paint call, so anything a control
				// draws straight onto g ends up under the image.
				SvgDocumentCache.sgc.render(0, 0, popupForm.image);
			}
			finally {
				SvgDocumentCache.sgc.releaseTarget();
			}
		 
		
			ctrls = popupForm.controls.elements();
			while (ctrls.hasMoreElements()) {
				nextControl = (IGuiControl) ctrls.nextElement();
				nextControl.finishedPaint(clipX, clipY, clipMaxX, clipMaxY);
			}
		}
	}
}

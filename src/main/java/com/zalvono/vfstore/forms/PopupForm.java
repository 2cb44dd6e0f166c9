package com.zalvono.vfstore.forms;

import com.zalvono.vfstore.interfaces.IPopupEvents;
import com.zalvono.vfstore.interfaces.custom.IAppController;

import javax.microedition.lcdui.Graphics;
import javax.microedition.m2g.SVGImage;

/**
 * A GuiForm driven by its owner: input and painting are forwarded to it, and its size is the size
 * of its SVG image.
 */
public class PopupForm extends GuiForm {
	protected IPopupEvents listener;
		
	public PopupForm(IAppController aController, SVGImage anImage) {
		super(aController, null, anImage); 
		// Swaps in PopupDefaultBehaviour so painting uses the three-pass order defined there.
		behaviour = new PopupForm$PopupDefaultBehaviour(this);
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
	
	/**
	 * Virtual size is the SVG image size, not a screen size.
	 */
	public int getVirtualHeight() {
		return getImageHeight();
	}
			
	public int getVirtualWidth() {
		return getImageWidth();
	}
	
	public void setListener(IPopupEvents aListener) {
		this.listener = aListener;
	}
}

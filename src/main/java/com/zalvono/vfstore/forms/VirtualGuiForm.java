package com.zalvono.vfstore.forms;

import com.zalvono.vfstore.interfaces.custom.IAppController;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.m2g.SVGImage;

/**
 * A Form that is driven from outside.
 * It speaks a simple API with <b>pressed</b>, <b>released</b> and <b>dragged</b> for interaction
 * and a paintToImage() to retrieve its content.
 */
public class VirtualGuiForm extends GuiForm {
	/**
	 * No base resource; the SVG image is supplied directly.
	 */
	public VirtualGuiForm(IAppController aController, SVGImage anImage) {
		super(aController, null, anImage);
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
	
	/**
	 * anImage must be mutable, because Image.getGraphics throws IllegalStateException for
	 * immutable images.
	 */
	public void paintToImage(Image anImage) {
		Graphics hiddenGC = anImage.getGraphics();
		paint(hiddenGC);
	}
	
	public int getVirtualHeight() {
		return getImageHeight();
	}
}

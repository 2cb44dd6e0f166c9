/*
 * Draws option items with focus state and reports item height for a given width.
 */
package com.zalvono.vfstore.interfaces;

import javax.microedition.lcdui.Graphics;

public interface IPSOptionRenderer {
	
	public int getItemHeight(int maxWidth);
	
	public void paint(Graphics g, IPSOptionItem item, int x, int y, boolean hasFocus);
}

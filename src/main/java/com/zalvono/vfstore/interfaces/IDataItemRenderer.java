/*
 * Draws data items with focus state and reports item height for a width, plus image URI and size
 * per side.
 */
package com.zalvono.vfstore.interfaces;

import javax.microedition.lcdui.Graphics;

public interface IDataItemRenderer {
	
	public int getItemHeight(int maxWidth);
	
	public void paint(Graphics g, IDataItem item, int x, int y, boolean hasFocus); 
	
	public String getImageURI(int side);
	
	public int getImageWidth(int side);
	
	public int getImageHeight(int side);
}

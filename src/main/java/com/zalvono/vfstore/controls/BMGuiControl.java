/*
 * Shows an image loaded from a resource path inside fixed bounds, drawing only the part that lies
 * within both the bounds and the current clip; resize updates the bounds and asks for a repaint.
 */
package com.zalvono.vfstore.controls;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BMGuiControl extends GuiControl
{
    Image image = null;
    private String id = null;
        
	public BMGuiControl(String id, String src, int x, int y, int w, int h)
	{
        try {
            // Bounds are set before the image load so they hold even when it fails; setX must come
            // before setWidth because the width is stored as the right edge x + w.
            setX(x);
	    setY(y);
	    setWidth(w);
	    setHeight(h);
            this.id = id;
            // If the resource cannot be read, the IOException is swallowed and image stays null;
            // paint then draws nothing.
            image = Image.createImage(src);
        }
        catch (IOException e) {
        }
    }
	
	public void paint(Graphics g) {
        if(!isVisible() || image == null) {
			return;
		}
		int minX = g.getClipX();
        int minY = g.getClipY();
        int maxX = minX + g.getClipWidth();
        int maxY = minY + g.getClipHeight();
        if(isOutsideFromRect(minX, minY, maxX, maxY)) {
			return;
		}
		// intersection of the control bounds with the clip, then the matching region of the image
		int clipXMin = (int) x > minX ? (int) x : minX;
        int clipYMin = (int) y > minY ? (int) y : minY;
        int clipXMax = (int) right < maxX ? (int) right : maxX;
        int clipYMax = (int) bottom < maxY ? (int) bottom : maxY;
        // Example: bounds 10..110 by 20..70 and clip 0..60 by 0..40 give image region u 0..50, v
        // 0..20, drawn at (10,20); u2 and v2 are also capped at the image size when the image is
        // smaller than the bounds.
        int u1 = 0 > clipXMin - (int) x ? 0 : clipXMin - (int) x;
        int v1 = 0 > clipYMin - (int) y ? 0 : clipYMin - (int) y;
        int u2 = image.getWidth() < clipXMax - (int) x ? image.getWidth() : clipXMax - (int) x;
        int v2 = image.getHeight() < clipYMax - (int) y ? image.getHeight() : clipYMax - (int) y;
		if(u2 <= u1 || v2 <= v1) {
			return;
		}
        g.drawRegion(image, u1, v1, u2-u1, v2-v1, 0, clipXMin, clipYMin, Graphics.LEFT|Graphics.TOP);
    }
	
	public String getId()
    {
        return id;
    }
	
	public void resize(int x, int y, int x2, int y2)
    {
        super.resize(x, y, x2, y2);
        // With no repainter set this does nothing.
        requestRepaint();
    }
}

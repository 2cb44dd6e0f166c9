/*
 * Shows a screenshot from a URL in a popup over a parent form. The size of the SVG placeholder
 * sets the size asked of the image loader. When the bytes arrive, imageReady decodes them and asks
 * for a repaint, and paint draws the image at the placeholder's top-left corner. A press outside
 * the placeholder's bounds calls popUpCancel on the parent. A failed load leaves the popup showing
 * only its frame.
 */
package com.zalvono.vfstore.forms.custom;

import com.zalvono.vfstore.AppBase;
import com.zalvono.vfstore.cache.SvgDocumentCache;
import com.zalvono.vfstore.forms.GuiForm;
import com.zalvono.vfstore.forms.PopupForm;
import com.zalvono.vfstore.interfaces.custom.IImageLoader.ILoaderEvents;
import com.zalvono.vfstore.util.SvgImagePlaceHolder;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ScreenShotPopup extends PopupForm implements ILoaderEvents{
    
    private SvgImagePlaceHolder  placeholder = null;
    
    private int  height;
    private int width;
    
    private Image  screenshot =  null;
    private GuiForm parent;
    
    public ScreenShotPopup(GuiForm parent, String url) {
        super(null,null);
        
        image = new SvgDocumentCache().getImage("/res/svg/ScreenShot.svg",-1, -1, -1, -1);
        
        placeholder = new SvgImagePlaceHolder(findSvgElement("imageSS"));
        
        // Placeholder size is truncated to ints and used both for the load request and for the
        // bounds that presses are tested against.
        height = (int)placeholder.getHeight();
        width = (int)placeholder.getWidth();
        
        AppBase.getImageLoader().addRequest(url, this, width, height, true);
        this.parent = parent;
    }

    public void populateSvgWithData(String popupMessage) {
    }

    public void pressed(int x, int y) {
        super.pressed(x,y);
        //if touch event outside the rectangle, cancel popup
        if (x > placeholder.getX() + width)
            parent.popUpCancel();
        if (x < placeholder.getX())
            parent.popUpCancel();
        if (y>placeholder.getY() + height)
            parent.popUpCancel();
        if (y<placeholder.getY())
            parent.popUpCancel();
    }
    
    protected void paint(Graphics g) {
        super.paint(g);
        
        if (screenshot != null) {
            g.drawImage(screenshot, (int)placeholder.getX(), (int)placeholder.getY(), Graphics.TOP|Graphics.LEFT);
        }
        
    }

    public void imageReady(String imageUrl, byte[] imageData, int desiredWidth, int desiredHeight) {
        // The data is decoded from byte 0 over its full length; addToRepainter gets paint to run
        // again so the new image appears.
        screenshot = Image.createImage(imageData, 0, imageData.length);
        addToRepainter();
    }

    public void errorLoading(String imageUrl) {
        //do nothing
    }

}

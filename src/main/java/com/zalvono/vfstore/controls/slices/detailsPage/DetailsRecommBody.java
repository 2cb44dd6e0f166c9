/*
 * Shows one recommended item on the details page, with its name, description, icon and a more
 * button laid out from a cached SVG document. create loads the SVG, builds the slice on its root
 * and sets geometry. setDataItem stores the item and queues an icon load when needed, and paint
 * copies the item's texts into the controls and draws the icon on top. Loader callbacks store icon
 * bytes and repaint, and the more button hands the current item to contentRecomm.
 */
package com.zalvono.vfstore.controls.slices.detailsPage;

import com.zalvono.vfstore.AppBase;
import com.zalvono.vfstore.cache.SvgDocumentCache;
import com.zalvono.vfstore.controls.SvgButton;
import com.zalvono.vfstore.controls.SvgButton.IButtonEvents;
import com.zalvono.vfstore.controls.SvgMultiLineText;
import com.zalvono.vfstore.controls.SvgTextLabel;
import com.zalvono.vfstore.controls.slices.SvgListSlice;
import com.zalvono.vfstore.data.DownloadableItem;
import com.zalvono.vfstore.data.ItemImage;
import com.zalvono.vfstore.interfaces.IDataItem;
import com.zalvono.vfstore.interfaces.custom.IImageLoader;
import com.zalvono.vfstore.util.SvgImagePlaceHolder;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.m2g.SVGImage;

import org.w3c.dom.svg.SVGElement;

/**
 * Details Screen :: Recommended Content Section Component - Body Part
 */
public class DetailsRecommBody extends SvgListSlice implements IButtonEvents, IImageLoader.ILoaderEvents
{
    // map graphical Elements
    private SvgTextLabel nameLabel  = new SvgTextLabel(findChildById("Rec1Name"), null);
    private SvgMultiLineText descriptionText;
    private SvgButton moreButton;
    /**
     * Null until setDataItem receives a DownloadableItem; paint leaves the texts and icon alone
     * while it is null.
     */
    private DownloadableItem item;
    
    /**
     * Static, so one cache object serves create for every instance of this class.
     */
    private static SvgDocumentCache imageCache = new SvgDocumentCache();
    private IDetailsRecommBodyEvent events;
    private SvgImagePlaceHolder iconPlaceholder;
    
    /**
     * Create Params Constructor
     */
    public DetailsRecommBody(SVGElement root, boolean visible, IDetailsRecommBodyEvent events)
    {
        super(root);
        // nameLabel is built in a field initializer, which Java runs after super(root) returns and
        // before this line.
        nameLabel.setVisible(visible); 
        addControl(nameLabel);
        
        descriptionText = new SvgMultiLineText(findChildById("Rec1txt"), null);
        descriptionText.setVisible(visible);
        addControl(descriptionText);
        
        // The more button starts with an empty title, and no method here sets one.
        moreButton = new SvgButton(findChildById("btMoreRec"), "", this);
        moreButton.setVisible(visible);
        addControl(moreButton);
        
        iconPlaceholder = new SvgImagePlaceHolder(findChildById("itemIcon"));

        this.events = events;
    }
    
    /**
     * Factory Method
     */
    public static DetailsRecommBody create(int x, int y, int width, int height, boolean visible, IDetailsRecommBodyEvent event)
    {
        // height only sizes the SVG; initGeometry receives the position and width.
        SVGImage svgImg = imageCache.getImage("/res/svg/contentDetails/ContentDetails_RecommBlock_Body.svg", width, height, -1, -1);
        SVGElement root = (SVGElement) svgImg.getDocument().getDocumentElement();
        DetailsRecommBody slice = new DetailsRecommBody(root, visible, event);
        slice.initGeometry(svgImg, x, y, width);
        return slice;
    }
    
    /**
     * Associate Data Item with list element 
     */
    public void setDataItem(IDataItem dataItem)
    {
        // Other IDataItem types leave the stored item unchanged, but the repaint below is still
        // requested.
        if(dataItem instanceof DownloadableItem) {
            item = (DownloadableItem)dataItem;
            ItemImage ii = item.getIcon();
            
            if(ii != null) {
                // No request is made when bytes already exist at the placeholder size or when the
                // urlIsLoaded flag is set.
                byte[] imgdata = ii.getBinaryForDimension(iconPlaceholder.iconw, iconPlaceholder.iconh);
                if(imgdata == null) {
                    if(!ii.urlIsLoaded) {
                        if(ii.imgurl != null) {
                            AppBase.getImageLoader().appendRequest(ii.imgurl, this, iconPlaceholder.iconw, iconPlaceholder.iconh);
                        } else {
                            // The default image string must match the one imageReady compares
                            // against, or the returned bytes are not stored.
                            AppBase.getImageLoader().appendRequest("local:/res/img/vfdefault.png", this, iconPlaceholder.iconw, iconPlaceholder.iconh);
                        }
                    }
                }
            }
        }  
        requestRepaint();
    }
    
    /**
     * Redraw slice object 
     */
    public void paint(Graphics g)
    {
        if(item != null) {
            nameLabel.setText(item.getName(), false);
            // A null description is shown as empty text.
            if(item.getDescription() != null) {
                descriptionText.setText(item.getDescription(), false);
            } else {
                descriptionText.setText("", false);
            }
        }
        
        super.paint(g);
        int clipx = g.getClipX();
        int clipy = g.getClipY();
        int clipw = g.getClipWidth();
        int cliph = g.getClipHeight();
        if(!iconPlaceholder.isOutsideFromRect((clipx - ((int) getX())), (clipy - ((int) getY())), (clipx + clipw - ((int) getX())), (clipy + cliph - ((int) getY())))) {
            if(item != null) {
                if(item.getIcon() != null) {
                    byte[] imgdata = item.getIcon().getBinaryForDimension(iconPlaceholder.iconw, iconPlaceholder.iconh);
                    if(imgdata != null) {
                        Image img = Image.createImage(imgdata, 0, imgdata.length);
                        // The icon is drawn exactly at the placeholder's y, with no extra offset.
                        g.drawImage(img, (int)getX()+iconPlaceholder.iconx, (int)getY()+iconPlaceholder.icony, (Graphics.LEFT | Graphics.TOP));
                    }
                }
            }
        }
    }
    
    /**
     * This called when some image for this element was loaded 
     */
    public void imageReady(String url, byte[] data, int width, int height)
    {
        // Stores the loaded bytes at the delivered size for the next paint, if they are for the
        // current item's icon (or the default image requested for an icon without a URL).
        ItemImage ii = item.getIcon();
        if(ii != null && url.equals(ii.imgurl != null ? ii.imgurl : "local:/res/img/vfdefault.png")) {
            ii.setLoadedBinary(data, width, height);
        }
        // Repaint happens whether or not the URL matched.
        requestRepaint();
    }
    
    /**
     * Image data cannot be loaded 
     */
    public void errorLoading(String url){}
    
    /**
     * Intercept Button Clicks 
     */
    public void btActivated(SvgButton source) {
        // Only the more button reacts, passing the current item, which is null if setDataItem has
        // not stored one.
        if(source == moreButton) {
            if(events != null) {
                events.contentRecomm(item);
            }
        }
    }

    /**
     * Event Interface for Handling from List Items 
     */
    public interface IDetailsRecommBodyEvent
    {
        public void contentRecomm(IDataItem recomm);
    }
}

/*
 * Builds the main content block of a details page from a cached SVG document and fills it from a
 * DownloadableItem. The block holds a name label, a description, provider and price labels, rating
 * stars, buy and more buttons, and an icon. The static create factory loads the SVG at the
 * requested size, builds the slice on its root element and then sets geometry, and the constructor
 * binds each control to an element id in that document. setDataItem stores the item, queues an
 * icon load when no bytes are held at the placeholder size, and requests a repaint. paint then
 * pushes the item's fields into the controls, picks the price text and buy title, and draws the
 * icon over the slice. Image loader callbacks store icon bytes and repaint, and button presses go
 * to the IContentDetailsSliceEvents listener.
 */
package com.zalvono.vfstore.controls.slices.detailsPage;

import com.zalvono.vfstore.AppBase;
import com.zalvono.vfstore.abstraction.Localization;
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
import com.zalvono.vfstore.util.SvgRatingStars;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.m2g.SVGImage;

import org.w3c.dom.svg.SVGElement;

public class ContentDetailsSlice extends SvgListSlice implements IButtonEvents, IImageLoader.ILoaderEvents
{  
    private SvgButton buyButton;
    private SvgButton moreButton;
    private SvgTextLabel nameLabel;
    private SvgTextLabel providerLabel;
    private SvgTextLabel priceLabel;
    private SvgMultiLineText descriptionText;
    /**
     * Text for the description box, copied into descriptionText on each paint while an item is
     * set. It comes from the item only when setDataItem is called with repaint true, and
     * setDataLoadError replaces it with the network error text.
     */
    private String description="";
    private SvgRatingStars ratingStars;
    /**
     * Static, so one cache object serves create for every instance of this class.
     */
    private static SvgDocumentCache imageCache = new SvgDocumentCache();
    private IContentDetailsSliceEvents events;
    /**
     * Null until setDataItem receives a DownloadableItem, and paint skips all field updates while
     * it is null.
     */
    public DownloadableItem itemdata;
    /**
     * Gives the icon box position (iconx, icony) and size (iconw, iconh), used both to request the
     * icon at that size and to draw it.
     */
    private SvgImagePlaceHolder iconPlaceholder;
    
    public ContentDetailsSlice (SVGElement initElement, boolean visible, IContentDetailsSliceEvents events)
    {
        super(initElement);
        
        // Buy and more buttons start with the caller's visibility, and setDataItem with repaint
        // true makes both visible.
        buyButton = new SvgButton(findChildById("btGet"), Localization.getL("GET_IT"), this);
        buyButton.setVisible(visible);
        addControl(buyButton);
        
        nameLabel = new SvgTextLabel(findChildById("ContentName"), "");
        nameLabel.setVisible(true);
        addControl(nameLabel);
        
        descriptionText = new SvgMultiLineText(findChildById("ContentDesc"), "");
        // Starts with the empty initial description; paint overwrites it once an item is set.
        descriptionText.setText(description, false);
        descriptionText.setVisible(true);
        addControl(descriptionText);
        
        providerLabel = new SvgTextLabel(findChildById("ContentProvid"), "");
        providerLabel.setVisible(true);
        addControl(providerLabel);
        
        priceLabel = new SvgTextLabel(findChildById("ContentPrice"), "");
        priceLabel.setVisible(true);
        addControl(priceLabel);
        
        // The rating stars and icon placeholder are not registered through addControl; paint sets
        // the stars from the item and draws the icon itself.
        ratingStars = new SvgRatingStars(findChildById("RatingCont"));
        
        moreButton = new SvgButton(findChildById("btMore"), Localization.getL("MORE"), this);
        moreButton.setVisible(visible);
        addControl(moreButton);
        
        iconPlaceholder = new SvgImagePlaceHolder(findChildById("itemIcon"));
        
        // May be null; both button callbacks check it before calling.
        this.events = events;
    }
    
    public static ContentDetailsSlice create (int x, int y, int width, int height, boolean visible, IContentDetailsSliceEvents events)
    {
        // The height argument only sizes the SVG here; initGeometry receives the position and
        // width.
        SVGImage svgImg = imageCache.getImage("/res/svg/contentDetails/ContentDetails_ContentBlock.svg", width, height, -1, -1);
        SVGElement root = (SVGElement)svgImg.getDocument().getDocumentElement();
        ContentDetailsSlice slice = new ContentDetailsSlice(root, visible, events);
        slice.initGeometry(svgImg, x, y, width);
        return slice;
    }
    
    /**
     * The buy button sends the current item's name, price indication and content URL to
     * contentGetIt, and the more button calls moreDescription. Other sources, or a null listener,
     * do nothing.
     */
    public void btActivated(SvgButton source) {
        if(source == buyButton) {
            if(events != null) {
                events.contentGetIt(this, itemdata.getName(), itemdata.getPriceindication(), itemdata.getContentUrl());
            }
        }
        if(source == moreButton) {
            if(events != null) {
                events.moreDescription();
            }
        }
    }
    
    public void setDataItem(IDataItem di, boolean repaint)
    {
        // Any other IDataItem type leaves the current item unchanged, though a repaint is still
        // requested below.
        if(di instanceof  DownloadableItem) {
            itemdata = (DownloadableItem)di;

            ItemImage ii = itemdata.getIcon();
            if(ii != null) {
                // Bytes already held at the placeholder's exact size need no request. Otherwise a
                // load is queued unless the icon's urlIsLoaded flag is set.
                byte[] imgdata = ii.getBinaryForDimension(iconPlaceholder.iconw, iconPlaceholder.iconh);
                if(imgdata == null) {
                    if(!ii.urlIsLoaded) {
                        if(ii.imgurl != null) {
                            AppBase.getImageLoader().appendRequest(ii.imgurl, this, iconPlaceholder.iconw, iconPlaceholder.iconh);
                        } else {
                            // An icon without a URL asks for the bundled default image at the same
                            // size, and imageReady matches this exact string when the bytes
                            // arrive.
                            AppBase.getImageLoader().appendRequest("local:/res/img/vfdefault.png", this, iconPlaceholder.iconw, iconPlaceholder.iconh);
                        }
                    }
                }
            }
            // Only with repaint true does the description come from the item, with null becoming
            // empty, and do both buttons become visible. With false the previous description
            // stays.
            if(repaint) {
                buyButton.setVisible(true);
                description = itemdata.getDescription() == null ? "" : itemdata.getDescription();
                moreButton.setVisible(true);
            }
        }
        requestRepaint();
    }
    
    public void setDataLoadError()
    {
        // The error text shows on the next paint only if itemdata is set, because paint copies
        // description into the control only then.
        description = Localization.getL("NETWORK_ERROR");
        requestRepaint();
    }
    
    /**
     * Pushes the current item into the controls before super.paint draws them, so changes from
     * setDataItem appear on the next paint without further calls.
     */
    public void paint(Graphics g)
    {
        if(itemdata != null) {
            descriptionText.setText(description, false);
            nameLabel.setText(itemdata.getName(), false);
            ratingStars.setRatings(itemdata.getRating());
            providerLabel.setText(itemdata.getPublisher(), false);
            
            boolean contentPresent = false;
            
            if(itemdata.getAlreadyDownloaded()) {
                contentPresent = true;
            }
            
            String pt = itemdata.getPriceType();
            // A null price type becomes unknown, which falls through to the last branch below and
            // is treated like default.
            if(pt == null) pt = "unknown";
            
            boolean isPrc = false;
            if(itemdata.getContentUrl() != null && itemdata.getContentUrl().startsWith("purchase:")) {
                isPrc = true;
            }
            
            // Redownload wording applies when the item is already downloaded and its content URL
            // does not start with purchase:. A purchase: URL always takes the normal pricing path.
            boolean redl = false;
            if((!isPrc) && contentPresent) {
                redl = true;
            }
            
            String indic = itemdata.getPriceindication();
            // Redownload case: a free type shows FREE, a -- indication or no indication clears the
            // label, and any other indication reads as FROM plus the value, e.g. FROM 1.99.
            if(redl) {
                if(indic != null) {
                    if(pt.equals("free")) {
                        priceLabel.setText(Localization.getL("FREE"), false);
                    } else {
                        if(indic.equals("--")) {
                            priceLabel.setText("", false);
                        } else {
                            priceLabel.setText(Localization.getL("FROM") + " " + indic, false);
                        }
                    }
                } else {
                    priceLabel.setText("", false);
                }
                buyButton.setTitle(Localization.getL("REDOWNLOAD"), false);
            } else {
                // Normal case by price type: free and trial show fixed labels, while default and
                // any unrecognised type show FROM plus the indication. Express shows the bare
                // indication with a BUY_NOW title, and every other type titles the button GET plus
                // the item name.
                if(pt.equals("free")) {
                    priceLabel.setText(Localization.getL("FREE"), false);
                    buyButton.setTitle(Localization.getL("GET") + " " + itemdata.getName(), false);
                } else {
                    if(pt.equals("trial")) {
                        priceLabel.setText(Localization.getL("TRIAL_AVAILABLE"), false);
                        buyButton.setTitle(Localization.getL("GET") + " " + itemdata.getName(), false);
                    } else {
                        if(pt.equals("default")) {
                            if(indic != null) {
                                if(indic.equals("--")) {
                                    priceLabel.setText("", false);
                                } else {
                                    priceLabel.setText(Localization.getL("FROM") + " " + indic, false);
                                }
                            } else {
                                priceLabel.setText("", false);
                            }
                            buyButton.setTitle(Localization.getL("GET") + " " + itemdata.getName(), false);
                        } else {
                            if(pt.equals("express")) {
                                if(indic != null) {
                                    if(indic.equals("--")) {
                                        priceLabel.setText("", false);
                                    } else {
                                        // Express shows the indication as is, without the FROM
                                        // prefix.
                                        priceLabel.setText(indic, false);
                                    }
                                } else {
                                    priceLabel.setText("", false);
                                }
                                buyButton.setTitle(Localization.getL("BUY_NOW"), false);
                            } else {
                                if(indic != null) {
                                    if(indic.equals("--")) {
                                        priceLabel.setText("", false);
                                    } else {
                                        priceLabel.setText(Localization.getL("FROM") + " " + indic, false);
                                    }
                                } else {
                                    priceLabel.setText("", false);
                                }
                                buyButton.setTitle(Localization.getL("GET") + " " + itemdata.getName(), false);
                            }
                        }
                    }
                }
            }
        }
        
        // The controls are drawn first so the icon drawn afterwards sits on top of the SVG.
        super.paint(g);
        
        int clipx = g.getClipX();
        int clipy = g.getClipY();
        int clipw = g.getClipWidth();
        int cliph = g.getClipHeight();
        // The clip is shifted into slice-local coordinates by subtracting the slice origin. The
        // icon is skipped when the placeholder reports it lies outside that rectangle.
        if(!iconPlaceholder.isOutsideFromRect((clipx - ((int) getX())), (clipy - ((int) getY())), (clipx + clipw - ((int) getX())), (clipy + cliph - ((int) getY())))) {
            if(itemdata != null) {
                if(itemdata.getIcon() != null) {
                    byte[] imgdata = itemdata.getIcon().getBinaryForDimension(iconPlaceholder.iconw, iconPlaceholder.iconh);
                    if(imgdata != null) {
                        // A new Image is decoded from the stored bytes on every paint that reaches
                        // here, and it is drawn one pixel below the placeholder's y.
                        Image img = Image.createImage(imgdata, 0, imgdata.length);
                        g.drawImage(img, (int)getX()+iconPlaceholder.iconx, (int)getY()+iconPlaceholder.icony+1, (Graphics.LEFT | Graphics.TOP));
                    }
                }
            }
        }
        
    }
    
    /**
     * Stores the loaded bytes at the delivered size so the next paint finds them through
     * getBinaryForDimension, if they are for the current item's icon (or the default image
     * requested for an icon without a URL).
     */
    public void imageReady(String url, byte[] data, int width, int height)
    {
        ItemImage ii = itemdata.getIcon();
        if(ii != null && url.equals(ii.imgurl != null ? ii.imgurl : "local:/res/img/vfdefault.png")) {
            ii.setLoadedBinary(data, width, height);
        }
        // Repaint is requested for every callback, including URLs that did not match.
        requestRepaint();
    }
    public void errorLoading(String url)
    {
        // Nothing is stored on failure, so the next paint draws no icon. A repaint is requested
        // only when the item has an icon.
        ItemImage ii = itemdata.getIcon();
        if(ii != null) {
            requestRepaint();
        }
    }

    /**
     * Listener for the buy button, which carries the item's name, price indication and content
     * URL, and for the more button.
     */
    public interface IContentDetailsSliceEvents
    {
        public void contentGetIt(ContentDetailsSlice source, String itemName, String itemPrice, String contentUrl);
        public void moreDescription();

    }
}

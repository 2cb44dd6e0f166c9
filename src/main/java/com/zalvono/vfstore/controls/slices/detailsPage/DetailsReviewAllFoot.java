/*
 * Footer of the reviews block with one button that leads to all reviews and shows their count.
 * create loads the footer SVG from a class-wide cache and sets geometry, and setDataItem rewrites
 * the button title with the count. A press on the button calls contentAllReviews on the listener
 * when one is set.
 */
package com.zalvono.vfstore.controls.slices.detailsPage;

import com.zalvono.vfstore.abstraction.Localization;
import com.zalvono.vfstore.cache.SvgDocumentCache;
import com.zalvono.vfstore.controls.SvgButton;
import com.zalvono.vfstore.controls.SvgButton.IButtonEvents;
import com.zalvono.vfstore.controls.slices.SvgListSlice;

import javax.microedition.m2g.SVGImage;

import org.w3c.dom.svg.SVGElement;

/**
 * Details Screen :: Reviews Section Component - All Foot Part
 */
public class DetailsReviewAllFoot extends SvgListSlice implements IButtonEvents
{
    private SvgButton allButton;
    /**
     * Static, so one cache object serves create for every instance.
     */
    private static SvgDocumentCache imageCache = new SvgDocumentCache();
    
    private IDetailsReviewFootEvent events;
    
    /**
     * Create Params Constructor
     */
    public DetailsReviewAllFoot(SVGElement root, boolean visible, IDetailsReviewFootEvent events)
    {
        super(root);
        // Starts with the bare ALL_REVIEWS text; the count appears only after setDataItem.
        allButton = new SvgButton(findChildById("btAllRev"), Localization.getL("ALL_REVIEWS"), this);
        allButton.setVisible(visible);
        addControl(allButton);
        this.events = events;
    }
    
    /**
     * Factory Method
     */
    public static DetailsReviewAllFoot create(int x, int y, int width, int height, boolean visible, IDetailsReviewFootEvent event)
    {
        SVGImage svgImg = imageCache.getImage("/res/svg/contentDetails/ContentDetails_ReviewsBlock_AllR_Foot.svg", width, height, -1, -1);
        SVGElement root = (SVGElement)svgImg.getDocument().getDocumentElement();
        DetailsReviewAllFoot slice = new DetailsReviewAllFoot(root, visible, event);
        slice.initGeometry(svgImg, x, y, width);
        return slice;
    }
    
    /**
     * Associate Data Item with list element 
     */
    public void setDataItem(int num)
    {
        // Rebuilds the title from scratch each call, e.g. 12 gives the ALL_REVIEWS text followed
        // by (12), so repeated calls do not stack counts.
        allButton.setTitle(Localization.getL("ALL_REVIEWS") + " " + "(" + Integer.toString(num) + ")", true);
    }
    
    /**
     * Intercept Button Clicks 
     */
    public void btActivated(SvgButton source)
    {
        // Only allButton is acted on, and nothing happens without a listener.
        if(source == allButton) {
            if(events != null) {
                events.contentAllReviews();
            }
        }
    }

    /**
     * Shares its simple name with the interface in DetailsReviewAddFoot but declares
     * contentAllReviews instead, so a listener for both footers must implement each nested type.
     */
    public interface IDetailsReviewFootEvent
    {
        public void contentAllReviews();
    }
}

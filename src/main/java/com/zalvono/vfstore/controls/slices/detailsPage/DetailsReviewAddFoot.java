/*
 * Footer of the reviews block, offering one button to add a rating. create loads the footer SVG
 * from a class-wide cache, builds the slice on its root and sets geometry. A press on that button
 * calls contentAddReviews on the listener when one is set.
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
 * Details Screen :: Reviews Section Component - Add Foot Part
 */
public class DetailsReviewAddFoot extends SvgListSlice implements IButtonEvents
{
    private SvgButton addButton;
    /**
     * Static, so one cache object serves create for every instance.
     */
    private static SvgDocumentCache imageCache = new SvgDocumentCache();
    
    private IDetailsReviewFootEvent events;
    
    /**
     * Create Params Constructor
     */
    public DetailsReviewAddFoot(SVGElement root, boolean visible, IDetailsReviewFootEvent events)
    {
        super(root);
        // The title is fixed here, since no method in this class changes it.
        addButton = new SvgButton(findChildById("btAddR"), Localization.getL("ADD_RATING"), this);
        addButton.setVisible(visible);
        addControl(addButton);
        this.events = events;
    }
    
    /**
     * Factory Method
     */
    public static DetailsReviewAddFoot create(int x, int y, int width, int height, boolean visible, IDetailsReviewFootEvent event)
    {
        SVGImage svgImg = imageCache.getImage("/res/svg/contentDetails/ContentDetails_ReviewsBlock_AddR_Foot.svg", width, height, -1, -1);
        SVGElement root = (SVGElement)svgImg.getDocument().getDocumentElement();
        DetailsReviewAddFoot slice = new DetailsReviewAddFoot(root, visible, event);
        slice.initGeometry(svgImg, x, y, width);
        return slice;
    }
    
    /**
     * Intercept Button Clicks 
     */
    public void btActivated(SvgButton source)
    {
        // Only addButton is acted on, and nothing happens without a listener.
        if(source == addButton) {
            if(events != null) {
                events.contentAddReviews();
            }
        }
    }

    /**
     * Nested in this class; DetailsReviewAllFoot declares its own interface of the same simple
     * name with a different method, so the two are not interchangeable.
     */
    public interface IDetailsReviewFootEvent
    {
        public void contentAddReviews();
    }
}

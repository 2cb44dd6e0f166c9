/*
 * Footer of the recommendations block: a single button that asks for more recommendations. create
 * loads the footer SVG from a class-wide cache and sets geometry, setDataItem writes the count
 * into the button title, and a press calls contentMoreRecomm on the listener.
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
 * Details Screen :: Recommended Content Section Component - Foot Part
 */
public class DetailsRecommFoot extends SvgListSlice implements IButtonEvents
{
    private SvgButton moreButton;
    /**
     * Static, so one cache object serves create for every instance.
     */
    private static SvgDocumentCache imageCache = new SvgDocumentCache();
    
    private IDetailsRecommFootEvent events;
    
    /**
     * Create Params Constructor
     */
    public DetailsRecommFoot(SVGElement root, boolean visible, IDetailsRecommFootEvent events)
    {
        super(root);
        
        moreButton = new SvgButton(findChildById("btMoreRec"), Localization.getL("MORE_RECOMM"), this);
        moreButton.setVisible(visible);
        addControl(moreButton);
        
        this.events = events;
    }
    
    /**
     * Factory Method
     */
    public static DetailsRecommFoot create(int x, int y, int width, int height, boolean visible, IDetailsRecommFootEvent event)
    {
        SVGImage svgImg = imageCache.getImage("/res/svg/contentDetails/ContentDetails_RecommBlock_Foot.svg", width, height, -1, -1);
        SVGElement root = (SVGElement)svgImg.getDocument().getDocumentElement();
        DetailsRecommFoot slice = new DetailsRecommFoot(root, visible, event);
        slice.initGeometry(svgImg, x, y, width);
        return slice;
    }
    
    /**
     * Associate Data Item with list element 
     */
    public void setDataItem(int num)
    {
        // The title becomes the MORE_RECOMM text, a space and the count in parentheses; for
        // example, 5 gives the text followed by (5).
        moreButton.setTitle(Localization.getL("MORE_RECOMM") + " " + "(" + Integer.toString(num) + ")", true);
    }
    
    /**
     * Intercept Button Clicks 
     */
    public void btActivated(SvgButton source) {
        // No source check is made; moreButton is the only button this class creates, and any press
        // fires contentMoreRecomm when a listener is set.
        if(events != null) {
            events.contentMoreRecomm();
        }
    }

    /**
     * Event Interface for Handling from List Items 
     */
    public interface IDetailsRecommFootEvent
    {
        public void contentMoreRecomm();
    }
}

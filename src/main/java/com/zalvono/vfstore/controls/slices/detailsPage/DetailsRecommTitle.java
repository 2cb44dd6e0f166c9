/*
 * Title strip above the recommendations, holding one label with the localized FILTER_RECC text on
 * a cached SVG document. create loads the SVG, builds the slice on its root and sets geometry, and
 * the constructor only applies visibility and registers the label.
 */
package com.zalvono.vfstore.controls.slices.detailsPage;

import com.zalvono.vfstore.abstraction.Localization;
import com.zalvono.vfstore.cache.SvgDocumentCache;
import com.zalvono.vfstore.controls.SvgTextLabel;
import com.zalvono.vfstore.controls.slices.SvgListSlice;

import javax.microedition.m2g.SVGImage;

import org.w3c.dom.svg.SVGElement;

/**
 * Details Screen :: Recommended Content Section Component - Title Part
 */
public class DetailsRecommTitle extends SvgListSlice
{
    /**
     * Bound in a field initializer, which runs after super(root) and before the constructor body,
     * so its element id is looked up in the root already passed up.
     */
    private SvgTextLabel titleLabel = new SvgTextLabel(findChildById("RecommCont"), Localization.getL("FILTER_RECC"));
    
    /**
     * Static, so one cache object serves create for every instance.
     */
    private static SvgDocumentCache imageCache = new SvgDocumentCache();
    
    /**
     * Create Params Constructor
     */
    public DetailsRecommTitle(SVGElement root, boolean visible, IDetailsRecommTitleEvent event)
    {
        super(root);
        titleLabel.setVisible(visible);
        addControl(titleLabel);
    }
    
    /**
     * Factory method
     */
    public static DetailsRecommTitle create(int x, int y, int width, int height, boolean visible, IDetailsRecommTitleEvent event)
    {
        // height only sizes the SVG; initGeometry receives the position and width.
        SVGImage svgImg = imageCache.getImage("/res/svg/contentDetails/ContentDetails_RecommBlock_Title.svg", width, height, -1, -1);
        SVGElement root = (SVGElement)svgImg.getDocument().getDocumentElement();
        DetailsRecommTitle slice = new DetailsRecommTitle(root, visible, event);
        slice.initGeometry(svgImg, x, y, width);
        return slice;
    }

    public interface IDetailsRecommTitleEvent
    {

    }
}

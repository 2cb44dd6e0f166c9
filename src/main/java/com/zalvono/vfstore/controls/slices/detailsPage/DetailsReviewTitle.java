/*
 * Title slice for the reviews block. create loads the cached template at the given size, and the
 * constructor puts one label on the element with id Reviews, whose text comes from
 * Localization.getL with key RATE_REVIEW.
 */
package com.zalvono.vfstore.controls.slices.detailsPage;

import com.zalvono.vfstore.abstraction.Localization;
import com.zalvono.vfstore.cache.SvgDocumentCache;
import com.zalvono.vfstore.controls.SvgTextLabel;
import com.zalvono.vfstore.controls.slices.SvgListSlice;

import javax.microedition.m2g.SVGImage;

import org.w3c.dom.svg.SVGElement;

public class DetailsReviewTitle extends SvgListSlice 
{
	
	private static SvgDocumentCache documentCache=new SvgDocumentCache();
	

	
	public DetailsReviewTitle(SVGElement svg,boolean visble,IDetailsReviewTitleEvent eventSink) 
	{
		super(svg);
		
		// The label lives only in the slice's control list; this class keeps no field for it.
		SvgTextLabel titleLabel=new SvgTextLabel(findChildById("Reviews"),Localization.getL("RATE_REVIEW"));
		titleLabel.setVisible(visble);
		addControl(titleLabel);
	}

	/**
	 * Loads the title template at width by height from the shared cache, wraps its root element
	 * and positions the slice at x,y.
	 */
	public static DetailsReviewTitle create(int x, int y, int width, int height,boolean visible,IDetailsReviewTitleEvent eventSink) 
	{
		SVGImage svg=documentCache.getImage("/res/svg/contentDetails/ContentDetails_ReviewsBlock_Title.svg",width,height,-1,-1);
		
		SVGElement svgroot=(SVGElement)svg.getDocument().getDocumentElement();
		
		DetailsReviewTitle obj=new DetailsReviewTitle(svgroot,visible,eventSink);
		obj.initGeometry(svg, x, y, width);
		
		return obj;
	}

	public interface IDetailsReviewTitleEvent
		{
		}
}

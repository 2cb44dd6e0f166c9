/*
 * Footer slice with a single report button on a cached SVG template. A press on the button reaches
 * btActivated, which forwards it to the listener's reportProb callback when a listener was
 * supplied.
 */
package com.zalvono.vfstore.controls.slices.detailsPage;

import com.zalvono.vfstore.abstraction.Localization;
import com.zalvono.vfstore.cache.SvgDocumentCache;
import com.zalvono.vfstore.controls.SvgButton;
import com.zalvono.vfstore.controls.SvgButton.IButtonEvents;
import com.zalvono.vfstore.controls.slices.SvgListSlice;

import javax.microedition.m2g.SVGImage;

import org.w3c.dom.svg.SVGElement;

public class DetailsReviewRerpProbFoot extends SvgListSlice implements IButtonEvents
{
	private static SvgDocumentCache documentCache=new SvgDocumentCache();
	private IDetailsReviewRerpProbFootEvent listener;
	
	private SvgButton reportButton;
	
	
	public DetailsReviewRerpProbFoot(SVGElement svg,boolean visble,IDetailsReviewRerpProbFootEvent eventSink) {
		super(svg);
		
		// The button gets this slice as its event sink, so its presses come back through
		// btActivated.
		reportButton=new SvgButton(findChildById("btReport"), Localization.getL("REPORT_PROBLEM"), this);
		reportButton.setVisible(visble);
		addControl(reportButton);

		listener=eventSink;
	}

	/**
	 * Loads the footer template at width by height from the shared cache, wraps its root element
	 * and positions the slice at x,y.
	 */
	public static DetailsReviewRerpProbFoot create(int x, int y, int width, int height,boolean visible,IDetailsReviewRerpProbFootEvent eventSink) 
	{
		SVGImage svg=documentCache.getImage("/res/svg/contentDetails/ContentDetails_ReviewsBlock_RP_Foot.svg",width,height,-1,-1);
		
		SVGElement svgroot=(SVGElement)svg.getDocument().getDocumentElement();
		
		DetailsReviewRerpProbFoot obj=new DetailsReviewRerpProbFoot(svgroot,visible,eventSink);
		obj.initGeometry(svg, x, y, width);
		
		return obj;
	}


	public void btActivated(SvgButton caller) 
	{
		// The identity check against the one button means only presses from reportButton trigger
		// the report.
		if(caller==reportButton)
		{
			if(listener!=null)
				listener.reportProb();
		}
		
	}

	/**
	 * Implemented by the owner of the footer to learn that the report button was pressed.
	 */
	public interface IDetailsReviewRerpProbFootEvent
		{
			void reportProb();
		}
}

/*
 * Shows one review in a slice built from a cached SVG body template. create loads the template at
 * the requested size, and the constructor binds the user, date and text elements to controls.
 * setDataItem only stores a ReviewItem and asks for a repaint. The values are pushed into the
 * controls inside paint, just before the base slice draws them, so a new item shows on the next
 * paint rather than when it is set.
 */
package com.zalvono.vfstore.controls.slices.detailsPage;

import com.zalvono.vfstore.abstraction.Localization;
import com.zalvono.vfstore.cache.SvgDocumentCache;
import com.zalvono.vfstore.controls.SvgMultiLineText;
import com.zalvono.vfstore.controls.SvgTextLabel;
import com.zalvono.vfstore.controls.slices.SvgListSlice;
import com.zalvono.vfstore.data.ReviewItem;
import com.zalvono.vfstore.interfaces.IDataItem;
import com.zalvono.vfstore.util.SvgRatingStars;

import javax.microedition.lcdui.Graphics;
import javax.microedition.m2g.SVGImage;

import org.w3c.dom.svg.SVGElement;

public class DetailsReviewBody extends SvgListSlice{
	
	/**
	 * Static, so every review body shares one SvgDocumentCache for its template.
	 */
	private static SvgDocumentCache documentCache=new SvgDocumentCache();
	
	private SvgTextLabel nameLabel;
	private SvgTextLabel dateLabel;
	private SvgMultiLineText reviewTextBody;
	private SvgRatingStars ratingStars;
	
	private ReviewItem reviewItem;

	
	/**
	 * Children are found by their ids in the template. The visibility flag goes to the three text
	 * controls added to the slice. The rating stars are kept only in a field and are updated from
	 * paint.
	 */
	public DetailsReviewBody(SVGElement svg,boolean visble,IDetailsReviewBodyEvent eventSink) {
		super(svg);
		
		nameLabel=new SvgTextLabel(findChildById("Rev1User"),null);
		nameLabel.setVisible(visble);
		addControl(nameLabel);
		
		dateLabel=new SvgTextLabel(findChildById("Rev1LocDate"),null);
		dateLabel.setVisible(visble);
		addControl(dateLabel);
		
		reviewTextBody=new SvgMultiLineText(findChildById("Rev1txt"),null);
		reviewTextBody.setVisible(visble);
		addControl(reviewTextBody);
		
		ratingStars=new SvgRatingStars(findChildById("ratingRev1"));
	}

	/**
	 * Asks the shared cache for the template at width by height, wraps its root element, then
	 * places the slice at x,y through initGeometry. Height is used only for the image request.
	 */
	public static DetailsReviewBody create(int x, int y, int width, int height,boolean visible,IDetailsReviewBodyEvent eventSink) 
	{
		SVGImage svg=documentCache.getImage("/res/svg/contentDetails/ContentDetails_ReviewsBlock_Body.svg",width,height,-1,-1);
		
		SVGElement svgroot=(SVGElement)svg.getDocument().getDocumentElement();
		
		DetailsReviewBody obj=new DetailsReviewBody(svgroot,visible,eventSink);
		obj.initGeometry(svg, x, y, width);
		
		return obj;
	}


	/**
	 * The cast needs a ReviewItem; any other IDataItem type throws ClassCastException. Null is
	 * accepted, and paint then leaves the controls with their last text.
	 */
	public void setDataItem(IDataItem dataitem)
	{
		this.reviewItem=(ReviewItem)dataitem;
		requestRepaint();
	}


	public void paint(Graphics g) {
		
		// With no item yet, the base paint draws the controls as they were built.
		if(reviewItem!=null)
		{
			nameLabel.setText(reviewItem.getName(), false);
			dateLabel.setText(Localization.getD(reviewItem.getInsertDate()), false);
			ratingStars.setRatings(reviewItem.getRating());
			reviewTextBody.setText(reviewItem.getText(), false);
		}
		
		super.paint(g);
	}
	
	

	public interface IDetailsReviewBodyEvent
		{
		}
}

/*
 * Turns five touch areas of the StarsBar SVG element into a star rating input. Each press or drag
 * on a star sets the rating to that star's position, selects the stars up to it, clears those
 * above it, and reports the new value to the listener.
 */
package com.zalvono.vfstore.controls.custom;

import com.zalvono.vfstore.controls.SvgCommandBar;
import com.zalvono.vfstore.controls.SvgTouchElement;

import javax.microedition.m2g.SVGImage;

import org.w3c.dom.svg.SVGElement;

/**
 * Class RatingBar. A five star rating bar
 */
public class RatingBar extends SvgCommandBar implements SvgTouchElement.ITouchElementEvents
{

	private IRatingBarEvents listener;	
	/**
	 * Current rating: 0 before any touch and 1 to 5 afterwards. It also equals the number of
	 * leading stars that are selected.
	 */
	private int rating = 0;
	
	private SvgTouchElement[] stars = new SvgTouchElement[5];
	
	/**
	 * Class constructor
	 * @param root
	 */
	private RatingBar(SVGElement root, IRatingBarEvents listener)
	{		
		super(root, "");
	
		stars[0] = new SvgTouchElement(findChildById("bt1Star"), "", this);
		addControl(stars[0], true);
		
		stars[1] = new SvgTouchElement(findChildById("bt2Star"), "", this);
		addControl(stars[1], true);
		
		stars[2] = new SvgTouchElement(findChildById("bt3Star"), "", this);
		addControl(stars[2], true);
		
		stars[3] = new SvgTouchElement(findChildById("bt4Star"), "", this);
		addControl(stars[3], true);

		stars[4] = new SvgTouchElement(findChildById("bt5Star"), "", this);
		addControl(stars[4], true);
	
		this.listener = listener;
	}
	
	public static RatingBar create(final SVGImage image, IRatingBarEvents listener) {
		SVGElement root = (SVGElement)image.getDocument().getElementById("StarsBar");
		return new RatingBar(root, listener);
	}
	
	/**
	 * getRating
	 * @return rating value
	 */
	public int getRating()
	{
		return rating;
	}
	
	/* (non-Javadoc)
	 * @see com.zalvono.vfstore.controls.SvgTouchElement.ITouchElementEvents#areaPressed(com.zalvono.vfstore.controls.SvgTouchElement)
	 */
	public void areaPressed(SvgTouchElement sender) 
	{
		// Starts at 1, so a sender that is none of the five stars counts as the first star.
		int value = 1; 
		
		if (sender == stars[0])
			value = 1;
		else if (sender == stars[1])
			value = 2;
		else if (sender == stars[2])
			value = 3;
		else if (sender == stars[3])
			value = 4;
		else if (sender == stars[4])
			value = 5;
		
		if (value < rating)
		{			
			// Lowering, e.g. rating 3 with star 1 pressed, clears stars[2] and then stars[1],
			// which leaves the rating at 1.
			while(value < rating)
			{
				stars[rating - 1].setSelected(false);
				rating--;
			}
		}
		else if (value > rating)
		{				
			// Raising from 0 to 3 selects nothing on the first pass, because no star sits at index
			// -1, then selects stars[0] and stars[1]. The star at the new rating, stars[2], is
			// selected after the loop.
			while(rating < value)
			{
				if (rating > 0)
					stars[rating - 1].setSelected(true);
				rating++;
			}	
			
			stars[rating - 1].setSelected(true);
		}
		
		// Called on every press or drag, even when the value did not change.
		if (listener != null)
		{
			listener.ratingChanged(this, rating);
		}
	}

	/* (non-Javadoc)
	 * @see com.zalvono.vfstore.controls.SvgTouchElement.ITouchElementEvents#areaReleased(com.zalvono.vfstore.controls.SvgTouchElement)
	 */
	public void areaReleased(SvgTouchElement sender) {

		//do nothing
	}

	/* (non-Javadoc)
	 * @see com.zalvono.vfstore.controls.SvgTouchElement.ITouchElementEvents#areaDragged(com.zalvono.vfstore.controls.SvgTouchElement)
	 */
	public void areaDragged(SvgTouchElement sender) 
	{
		// A drag is handled exactly like a press, so the rating follows each star the drag
		// reports.
		areaPressed(sender);
	}

	public interface IRatingBarEvents 
	{
		/**
		 * Called when the rating value changes
		 * @param sender
		 * @param rating
		 */
		public void ratingChanged(RatingBar sender, int rating);
	}
}

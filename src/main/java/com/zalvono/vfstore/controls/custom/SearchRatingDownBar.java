/*
 * Builds the search, add-rating and download bar from the sadcmd SVG element with localized
 * labels. Activations reach the client listener according to button id. The add-rating and
 * download buttons can be disabled or re-enabled from outside through the button references kept
 * in fields.
 */
package com.zalvono.vfstore.controls.custom;

import com.zalvono.vfstore.abstraction.Localization;
import com.zalvono.vfstore.controls.SvgButton;
import com.zalvono.vfstore.controls.SvgButton.IButtonEvents;
import com.zalvono.vfstore.controls.SvgCommandBar;

import javax.microedition.m2g.SVGImage;

import org.w3c.dom.svg.SVGElement;

public class SearchRatingDownBar extends SvgCommandBar implements IButtonEvents {

	private ISearchRatingDownBarBar events = null;
	
	/**
	 * These field initializers run after the superclass constructor returns and before the rest of
	 * this constructor. So findChildById already works on the root handed to super.
	 */
	private SvgButton searchButton = new SvgButton(findChildById("btSearch6"), Localization.getL("SEARCH"), this);
	private SvgButton addRatingButton = new SvgButton(findChildById("btAddreview1"), Localization.getL("ADD_RATING"), this);
	private SvgButton downloadButton = new SvgButton(findChildById("btDownload"), Localization.getL("DOWNLOAD"), this);
	
	/**
	 * Class constructor
	 * @param root
	 */
	private SearchRatingDownBar(final SVGElement root, ISearchRatingDownBarBar clientEvents)
	{		
		super(root, "");
	
		// The buttons already exist from the field initializers, but they join the bar only here,
		// in search, add-rating, download order.
		addControl(searchButton, true);		
		addControl(addRatingButton, true);		
		addControl(downloadButton, true);		
		
		events = clientEvents;
	}
	
	public static SearchRatingDownBar create(final SVGImage image, ISearchRatingDownBarBar clientEvents)
	{		
		SVGElement root = (SVGElement)image.getDocument().getElementById("sadcmd");
		return new SearchRatingDownBar(root, clientEvents);
	}
	
	/* (non-Javadoc)
	 * @see com.zalvono.vfstore.controls.SvgButton.IButtonEvents#btActivated(com.zalvono.vfstore.controls.SvgButton)
	 */
	public void btActivated(SvgButton button) {
		
		if (events != null)
		{
			// Ids btSearch6 and btDownload are checked by name. Any other button, which here can
			// only be btAddreview1, is reported as reviewExecuted.
			if (button.getId().equals("btSearch6"))
				events.searchExecuted(this);
			else if (button.getId().equals("btDownload"))
				events.downloadExecutes(this);
			else
				events.reviewExecuted(this);
		}
	}
	
	/**
	 * These four toggles act only on the stored add-rating and download references. The search
	 * button has no such switch.
	 */
	public void disableAddRating()
	{
		this.addRatingButton.setDisabled(true);
	}
	
	public void enableAddRating()
	{
		this.addRatingButton.setDisabled(false);
	}
	
	public void disableDownload()
	{
		this.downloadButton.setDisabled(true);
	}
	
	public void enableDownload()
	{
		this.downloadButton.setDisabled(false);
	}

	/**
	 * Interface ISearchRatingDownBarBar
	 */
	public interface ISearchRatingDownBarBar {

		public void searchExecuted(SearchRatingDownBar sender);
		public void downloadExecutes(SearchRatingDownBar sender);
		public void reviewExecuted(SearchRatingDownBar sender);
	}
	
}

/*
 * Builds the search-and-filters bar from the sfcmd SVG element, with localized SEARCH and MORE
 * labels, and sends each button activation to the matching client callback.
 */
package com.zalvono.vfstore.controls.custom;

import com.zalvono.vfstore.abstraction.Localization;
import com.zalvono.vfstore.controls.SvgButton;
import com.zalvono.vfstore.controls.SvgButton.IButtonEvents;
import com.zalvono.vfstore.controls.SvgCommandBar;

import javax.microedition.m2g.SVGImage;

import org.w3c.dom.svg.SVGElement;

public class SearchFilterBar extends SvgCommandBar implements IButtonEvents {
	
	/**
	 * When null, button activations are ignored.
	 */
	private ISearchFilterBarEvents events = null;

	/**
	 * Class constructor
	 * @param root
	 */
	private SearchFilterBar(final SVGElement root, ISearchFilterBarEvents clientEvents)
	{		
		super(root, "");
	
		addControl(new SvgButton(findChildById("btSearch2"), Localization.getL("SEARCH"), this), true);		
		// This btFilters1 button, labelled MORE, is the one reported as filterExecuted.
		addControl(new SvgButton(findChildById("btFilters1"), Localization.getL("MORE"), this), true);
		
		events = clientEvents;
	}
	
	public static SearchFilterBar create(final SVGImage image, ISearchFilterBarEvents clientEvents)
	{		
		SVGElement root = (SVGElement)image.getDocument().getElementById("sfcmd");
		return new SearchFilterBar(root, clientEvents);
	}
	
	/* (non-Javadoc)
	 * @see com.zalvono.vfstore.controls.SvgButton.IButtonEvents#btActivated(com.zalvono.vfstore.controls.SvgButton)
	 */
	public void btActivated(SvgButton button) {
		
		if (events != null)
		{
			// Only btSearch2 is tested by id. Any other button, here btFilters1, is reported as a
			// filter request.
			if (button.getId().equals("btSearch2"))
				events.searchExecuted(this);
			else
				events.filterExecuted(this);
		}
	}

	/**
	 * Interface ISearchFilterBarEvents
	 */
	public interface ISearchFilterBarEvents 
	{
		public void searchExecuted(SearchFilterBar sender);
		public void filterExecuted(SearchFilterBar sender);
	}
}

/*
 * Builds a command bar from the detcmd SVG element with a localized search button and an
 * add-review button, and forwards activations to the client listener by button id. The add-review
 * button is kept in a field so that it can be disabled and re-enabled later.
 */
package com.zalvono.vfstore.controls.custom;

import com.zalvono.vfstore.abstraction.Localization;
import com.zalvono.vfstore.controls.SvgButton;
import com.zalvono.vfstore.controls.SvgButton.IButtonEvents;
import com.zalvono.vfstore.controls.SvgCommandBar;

import javax.microedition.m2g.SVGImage;

import org.w3c.dom.svg.SVGElement;

/**
 * Class SearchRecommReviewBar, Search, recommend, review command bar. 
 */
public class SearchRecommReviewBar extends SvgCommandBar implements IButtonEvents 
{

	private ISearchRecommReviewBar events = null;
	
	/**
	 * Field initializers run once the superclass constructor has set up the root, so findChildById
	 * can already be used on it here.
	 */
	private SvgButton addReviewButton = new SvgButton(findChildById("btAddreview"), Localization.getL("ADD_REVIEW"), this);
	
	/**
	 * Class constructor
	 * @param root
	 * @param clientEvents
	 */
	private SearchRecommReviewBar(final SVGElement root, ISearchRecommReviewBar clientEvents)
	{		
		super(root, "");
	
		// The search button is not stored in a field. It is recognised later only through its
		// btSearch4 id.
		addControl(new SvgButton(findChildById("btSearch4"), Localization.getL("SEARCH"), this), true);		
		addControl(addReviewButton, true);
		
		events = clientEvents;
	}
	
	public static SearchRecommReviewBar create(final SVGImage image, ISearchRecommReviewBar clientEvents)
	{		
		SVGElement root = (SVGElement)image.getDocument().getElementById("detcmd");
		return new SearchRecommReviewBar(root, clientEvents);
	}

	public void btActivated(SvgButton button) {
		
		if (events != null)
		{
			// Ids other than btSearch4 and btRecommend, such as btAddreview, end up in
			// reviewExecuted.
			if (button.getId().equals("btSearch4"))
				events.searchExecuted(this);
			else if (button.getId().equals("btRecommend"))
				events.recommendExecutes(this);
			else
				events.reviewExecuted(this);
		}
	}
	
	public void disableAddReview()
	{
		this.addReviewButton.setDisabled(true);
	}
	
	public void enableAddReview()
	{
		this.addReviewButton.setDisabled(false);
	}

	/**
	 * Interface ISearchRecommReviewBar
	 */
	public interface ISearchRecommReviewBar {

		public void searchExecuted(SearchRecommReviewBar sender);
		public void recommendExecutes(SearchRecommReviewBar sender);
		public void reviewExecuted(SearchRecommReviewBar sender);
	}
}

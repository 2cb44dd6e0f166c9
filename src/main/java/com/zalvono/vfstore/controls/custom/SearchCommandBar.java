/*
 * Wraps a one-button search bar, found by id in an SVG image, and tells a client listener when
 * that button is activated. The root element's id decides which child element becomes the button.
 */
package com.zalvono.vfstore.controls.custom;

import com.zalvono.vfstore.controls.SvgButton;
import com.zalvono.vfstore.controls.SvgButton.IButtonEvents;
import com.zalvono.vfstore.controls.SvgCommandBar;

import javax.microedition.m2g.SVGImage;

import org.w3c.dom.svg.SVGElement;

public class SearchCommandBar extends SvgCommandBar implements IButtonEvents {

	private ISearchCommandBarEvents events = null;

	/**
	 * Class constructor
	 * @param root
	 */
	private SearchCommandBar(final SVGElement root, final String btSearchLabel, ISearchCommandBarEvents clientEvents)
	{		
		super(root, "");
		
		String id = root.getId();
		// A root with id scmdGlobal uses btSearch1 as its button, and a root with any other id
		// uses btSearch7.
		if (id.equals("scmdGlobal"))
			addControl(new SvgButton(findChildById("btSearch1"), btSearchLabel, this), true);
		else
			addControl(new SvgButton(findChildById("btSearch7"), btSearchLabel, this), true);
		
		events = clientEvents;
	}
	
	/**
	 * barId names the root element in the image, and it also selects the button through the
	 * constructor.
	 */
	public static SearchCommandBar create(final SVGImage image, final String barId, final String btSearchLabel, ISearchCommandBarEvents clientEvents)
	{		
		SVGElement root = (SVGElement)image.getDocument().getElementById(barId);
		return new SearchCommandBar(root, btSearchLabel, clientEvents);
	}
	
	/* (non-Javadoc)
	 * @see com.zalvono.vfstore.controls.SvgButton.IButtonEvents#btActivated(com.zalvono.vfstore.controls.SvgButton)
	 */
	public void btActivated(SvgButton button) {
		// The bar has only one button, so every activation is a search. With a null listener the
		// activation is dropped.
		if (events != null)
			events.searchExecuted(this);
	}

	/**
	 * Interface ISearchCommandBarEvents
	 */
	public interface ISearchCommandBarEvents {
		
		public void searchExecuted(SearchCommandBar sender);

	}
}

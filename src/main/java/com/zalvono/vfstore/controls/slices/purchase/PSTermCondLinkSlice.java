/*
 * Builds the terms-and-conditions row: a link button and a description text, which linkVisible
 * shows or hides together. Unlike the other purchase rows it extends SvgListSlice directly. It is
 * filled by populateSvgWithIData from a DownloadableItem, not from an option item. The stored link
 * is given the "purchase:" prefix, and pressing the button passes the link to linkExt.
 */
package com.zalvono.vfstore.controls.slices.purchase;

import com.zalvono.vfstore.abstraction.Localization;
import com.zalvono.vfstore.cache.SvgDocumentCache;
import com.zalvono.vfstore.controls.SvgButton;
import com.zalvono.vfstore.controls.SvgButton.IButtonEvents;
import com.zalvono.vfstore.controls.SvgMultiLineText;
import com.zalvono.vfstore.controls.slices.SvgListSlice;
import com.zalvono.vfstore.data.DownloadableItem;

import javax.microedition.m2g.SVGImage;

import org.w3c.dom.svg.SVGElement;

/**
 * note: closer resembles a list-slice then a PS-slice
 */
public class PSTermCondLinkSlice extends SvgListSlice implements IButtonEvents
{
	private static SvgDocumentCache documentCache = new SvgDocumentCache();
	
	private SvgButton termButton;
	private SvgMultiLineText descriptionText;
	private String link;

	private IPSTermCondLinkSliceEvents events;
	
	private PSTermCondLinkSlice(SVGElement el, boolean linkVisible, IPSTermCondLinkSliceEvents events)
	{
		super(el);
		
		termButton = new SvgButton(findChildById("btLink"), "Link", this);
		termButton.setVisible(linkVisible);
		addControl(termButton);
		
		descriptionText = new SvgMultiLineText(findChildById("DescTxt"), "");
		descriptionText.setVisible(linkVisible);
		addControl(descriptionText);
		
		this.events = events;
	}

	public static PSTermCondLinkSlice create(int x, int y, int width, int height, boolean linkVisible,
		IPSTermCondLinkSliceEvents events)
	{
		SVGImage img = documentCache.getImage("/res/svg/purchase/TCLinkListItem.svg",
			width, height, -1, -1);
		
		SVGElement doc = (SVGElement)img.getDocument().getDocumentElement();
		PSTermCondLinkSlice slice = new PSTermCondLinkSlice(doc, linkVisible, events);
		
		slice.initGeometry(img, x, y, width);
		return slice;
	}

	public void btActivated(SvgButton bt)
	{
		if(bt == termButton)
		{
			if(events != null && link != null && link.length() > 0)
				events.linkExt(link);
		}
	}

	public void populateSvgWithIData(DownloadableItem item)
	{
		if(item instanceof DownloadableItem)
		{
			String label = item.getTermAndCondLabel();
			// When the item has no label or an empty one, the button uses the localized TERMS_COND
			// title.
			if(label != null && !label.equals(""))
				termButton.setTitle(label, false);
			else
				termButton.setTitle(Localization.getL("TERMS_COND"), false);
			
			String text = item.getTermAndCondText();
			// A null text leaves the description unchanged.
			if(text != null)
				descriptionText.setText(text, false);
			
			this.link = item.getTermAndCondURL();
			// A URL such as "x" becomes "purchase:x", and one that already starts with "purchase:"
			// is kept as it is, so the prefix never appears twice.
			if(link.startsWith("purchase:"))
				link = item.getTermAndCondURL();
			else
				link = "purchase:" + item.getTermAndCondURL();
		}
	}

	public interface IPSTermCondLinkSliceEvents
	{
		/**
		 * user has pressed the external link
		 * @param link
		 */
		void linkExt(String link);
	}
}

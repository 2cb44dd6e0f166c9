/*
 * Builds a list row from a shared cached SVG template that holds one link button, and turns a
 * press of that button into a callback carrying the row's stored link. create loads the template
 * at the requested size, wraps its root element in a new slice, then sets the geometry.
 * populateSvgWithData runs before each paint and copies the label and link from a PSExternalLink
 * item. Until an item has been populated the link is null, so presses deliver nothing.
 */
package com.zalvono.vfstore.controls.slices.purchase;

import com.zalvono.vfstore.cache.SvgDocumentCache;
import com.zalvono.vfstore.controls.SvgButton;
import com.zalvono.vfstore.controls.SvgButton.IButtonEvents;
import com.zalvono.vfstore.data.ps.PSExternalLink;
import com.zalvono.vfstore.interfaces.IPSOptionItem;

import javax.microedition.m2g.SVGImage;

import org.w3c.dom.svg.SVGElement;

public class PSExternalLinkSlice extends PSListSlice implements IButtonEvents
{
	/**
	 * Shared by every instance, so rows can reuse the parsed template instead of loading it again
	 * for each row.
	 */
	private static SvgDocumentCache documentCache = new SvgDocumentCache(); 
	
	private SvgButton linkButton;
	private String link;
	
	private IPSExternalLinkSliceEvents events;
	
	private PSExternalLinkSlice(SVGElement el, boolean linkVisible, IPSExternalLinkSliceEvents events)
	{
		super(el);
		
		linkButton = new SvgButton(findChildById("btLink"), "Link", this);
		linkButton.setVisible(linkVisible);
		addControl(linkButton);
		
		this.events = events;
	}

	public static PSExternalLinkSlice create(int x, int y, int width, int height, boolean linkVisible,
		IPSExternalLinkSliceEvents events)
	{
		SVGImage img = documentCache.getImage("/res/svg/purchase/LinkListItem.svg",
			width, height, -1, -1);
		
		SVGElement doc = (SVGElement)img.getDocument().getDocumentElement();
		PSExternalLinkSlice slice = new PSExternalLinkSlice(doc, linkVisible, events);
		
		slice.initGeometry(img, x, y, width);
		return slice;
	}

	public void btActivated(SvgButton bt)
	{
		if(bt == linkButton)
		{
			// The callback fires only when there is a listener and a non-empty link. For example,
			// an item whose link is "" gives a press that has no effect.
			if(events != null && link != null && link.length() > 0)
				events.linkExt(link);
		}
	}

	public void populateSvgWithData(IPSOptionItem options)
	{
		if(options instanceof PSExternalLink)
		{
			PSExternalLink lk = (PSExternalLink)options;
		
			linkButton.setTitle(lk.getLabel(), false);
			this.link = lk.getLink();
		}
	}
	
	

	public interface IPSExternalLinkSliceEvents
	{
		/**
		 * user has pressed the external link
		 * @param link
		 */
		void linkExt(String link);
	}
}

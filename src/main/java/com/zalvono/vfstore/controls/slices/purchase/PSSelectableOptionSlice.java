/*
 * Builds a list row with one touchable option button from a shared cached SVG template, and
 * reports the option's link when the button is activated. create sizes the template and sets the
 * geometry. populateSvgWithData runs before each paint and takes the button caption and the link
 * from a PSSelectableOption item. Pressing and releasing the touch area switches the button's
 * selected look on and off, which gives feedback while the finger is down.
 */
package com.zalvono.vfstore.controls.slices.purchase;

import com.zalvono.vfstore.abstraction.Localization;
import com.zalvono.vfstore.cache.SvgDocumentCache;
import com.zalvono.vfstore.controls.SvgButton;
import com.zalvono.vfstore.controls.SvgButton.IButtonEvents;
import com.zalvono.vfstore.controls.SvgTouchElement;
import com.zalvono.vfstore.data.ps.PSSelectableOption;
import com.zalvono.vfstore.interfaces.IPSOptionItem;

import javax.microedition.m2g.SVGImage;

import org.w3c.dom.svg.SVGElement;

public class PSSelectableOptionSlice extends PSListSlice implements IButtonEvents
{
	private static SvgDocumentCache documentCache = new SvgDocumentCache();
	
	private SvgButton optionButton;
	private String link;
	
	private IPSSelectableOptionSliceEvents events;

	private PSSelectableOptionSlice(SVGElement el, boolean linkVisible, IPSSelectableOptionSliceEvents events)
	{
		super(el);
		
		optionButton = new SvgButton(findChildById("btTouch"), "Option", this);
		optionButton.setVisible(linkVisible);
		addControl(optionButton);
		
		this.events = events;
	}

	public static PSSelectableOptionSlice create(int x, int y, int width, int height, boolean linkVisible,
		IPSSelectableOptionSliceEvents events)
	{
		SVGImage img = documentCache.getImage("/res/svg/purchase/OptionListItem.svg",
			width, height, -1, -1);
		
		SVGElement doc = (SVGElement)img.getDocument().getDocumentElement();
		PSSelectableOptionSlice slice = new PSSelectableOptionSlice(doc, linkVisible, events);
		
		slice.initGeometry(img, x, y, width);
		return slice;
	}

	public void populateSvgWithData(IPSOptionItem opt)
	{
		if(opt instanceof PSSelectableOption)
		{
			PSSelectableOption option = (PSSelectableOption)opt;

			String caption = option.getLabel();
			if (!caption.equals(""))
			{
				// A caption with the "local:" prefix is treated as a localization key. For
				// example, "local:KEY" is looked up as "KEY", the part after the six-character
				// prefix. Any other non-empty caption is shown as it is, and an empty caption
				// clears the title.
				if(caption.startsWith("local:"))
				{
					String key = caption.substring(6);
					caption = Localization.getL(key);
					optionButton.setTitle(caption, false);
				}
				else 
					optionButton.setTitle(caption, false);				
			}
			else
				optionButton.setTitle("", false);
			
			// The link is stored on every populate, so a press always uses the item that was
			// painted last.
			this.link = option.getLink();
		}
	}

	public void btActivated(SvgButton bt)
	{
		if(bt == optionButton)
		{
			// Nothing is sent when there is no listener or the link is null or empty.
			if(events != null && link != null && link.length() > 0)
				events.linkSelect(link);
		}
	}

	public void areaDragged(SvgTouchElement elem)
	{
		/* ignore */		
	}

	public void areaPressed(SvgTouchElement elem)
	{
		optionButton.setSelected(true);
	}

	public void areaReleased(SvgTouchElement elem)
	{
		optionButton.setSelected(false);
	}

	public interface IPSSelectableOptionSliceEvents
	{
		/**
		 * user has selected an option
		 * @param link
		 */
		void linkSelect(String link);
	}
}

/*
 * Builds a read-only text row whose SVG template is chosen by how many lines it must show, and
 * reports whether its text overflowed. create picks one of seven templates, each with its own
 * static cache. The text is set from a PSText item when the item is assigned, and again before
 * each paint. setTextForMoreDescriptions places any other string. Text placed that way stays
 * across paints only while the slice holds no PSText item, because populateSvgWithData rewrites
 * the text otherwise.
 */
package com.zalvono.vfstore.controls.slices.purchase;

import com.zalvono.vfstore.cache.SvgDocumentCache;
import com.zalvono.vfstore.controls.SvgButton;
import com.zalvono.vfstore.controls.SvgButton.IButtonEvents;
import com.zalvono.vfstore.controls.SvgMultiLineText;
import com.zalvono.vfstore.data.ps.PSText;
import com.zalvono.vfstore.interfaces.IPSOptionItem;

import javax.microedition.m2g.SVGImage;

import org.w3c.dom.svg.SVGElement;

public class PSTextSlice extends PSListSlice implements IButtonEvents
{
	/**
	 * One cache per template, so each line count keeps its own parsed document.
	 */
	private static SvgDocumentCache singleLineCache = new SvgDocumentCache();
	private static SvgDocumentCache doubleLineCache = new SvgDocumentCache();
	private static SvgDocumentCache fiveLineCache = new SvgDocumentCache();
	private static SvgDocumentCache tenLineCache = new SvgDocumentCache();
	private static SvgDocumentCache fifteenLineCache = new SvgDocumentCache();
	private static SvgDocumentCache thirtyLineCache = new SvgDocumentCache();
	private static SvgDocumentCache fiftyFiveLineCache = new SvgDocumentCache();
	
	private SvgMultiLineText descriptionText;
	
	private PSTextSlice(SVGElement el, IPSTextSliceEvents events)
	{
		super(el);

		descriptionText = new SvgMultiLineText(findChildById("DescriptionTxt"), null);
		descriptionText.setVisible(true);
		addControl(descriptionText);
	}
	
	public static PSTextSlice create(int nrOfDisplayLines, int x, int y, int width, int height, boolean linkVisible,
			IPSTextSliceEvents events)
	{
		SVGImage img = null;
		// Only the counts 1, 2, 5, 10, 15 and 30 have their own template. Any other count, for
		// example 3 or 0, falls to the 55-line template.
		switch (nrOfDisplayLines) {
			case 1:
				img = singleLineCache.getImage("/res/svg/linetext/singleLineTXT.svg",
						width, height, -1, -1);
				break;
			case 2:
				img = doubleLineCache.getImage("/res/svg/linetext/doubleLineTXT.svg",
						width, height, -1, -1);
				break;
			case 5:
				img = fiveLineCache.getImage("/res/svg/linetext/fiveLineTXT.svg",
						width, height, -1, -1);
				break;
			case 10:
				img = tenLineCache.getImage("/res/svg/linetext/10LineTXT.svg",
						width, height, -1, -1);
				break;
			case 15:
				img = fifteenLineCache.getImage("/res/svg/linetext/15LineTXT.svg",
						width, height, -1, -1);
				break;
			case 30:
				img = thirtyLineCache.getImage("/res/svg/linetext/30LineTXT.svg",
						width, height, -1, -1);
				break;
			default:
				img = fiftyFiveLineCache.getImage("/res/svg/linetext/55LineTXT.svg",
						width, height, -1, -1);
				break;
		}
		SVGElement doc = (SVGElement)img.getDocument().getDocumentElement();
		PSTextSlice slice = new PSTextSlice(doc, events);
		
		slice.initGeometry(img, x, y, width);
		return slice;
	}

	public void btActivated(SvgButton bt)
	{
		// no button in this control
	}
	
	public void populateSvgWithData(IPSOptionItem opt)
	{
		if(!(opt instanceof PSText))
		{
			return;
		}
		PSText text = (PSText)opt;
		descriptionText.setText(text.getText(), false);
	}
	
	public void setPSOptionItem(IPSOptionItem opt)
	{
		super.setPSOptionItem(opt);
		// Sets the text here as well, so it is already in place before the first paint, when
		// IsText2Long or RemainderText2Long may be asked.
		if(!(opt instanceof PSText))
		{
			return;
		}
		PSText desc = (PSText)opt;
		descriptionText.setText(desc.getText(), false);
	}
	
	public void setTextForMoreDescriptions(String text) {
		descriptionText.setText(text, false);
	}

	/**
	 * Both overflow queries pass straight through to the text control and reflect the text it
	 * holds at the time of the call.
	 */
	public boolean IsText2Long() {
		return descriptionText.isText2Long();
	}
	
	public String RemainderText2Long() {
		return descriptionText.remainderText2Long();
	}

	public interface IPSTextSliceEvents {
	}
}

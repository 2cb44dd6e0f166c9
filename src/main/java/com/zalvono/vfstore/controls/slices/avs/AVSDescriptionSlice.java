/*
 * Shows a block of multi-line text in a slice whose SVG template is chosen by the requested line
 * count. The static create method maps the count to one of six templates, each with its own static
 * cache, builds the slice on the image's root element, and positions it. The constructor binds the
 * text control to the DescriptionTxt element. Callers then fill it through setDataItem and can ask
 * IsText2Long whether the text overflows the chosen template.
 */
package com.zalvono.vfstore.controls.slices.avs;

import com.zalvono.vfstore.cache.SvgDocumentCache;
import com.zalvono.vfstore.controls.SvgMultiLineText;
import com.zalvono.vfstore.controls.slices.SvgListSlice;

import javax.microedition.m2g.SVGImage;

import org.w3c.dom.Document;
import org.w3c.dom.svg.SVGElement;

public class AVSDescriptionSlice 
	extends SvgListSlice {

	/**
	 * Each template has its own cache, and all description slices share each of them.
	 */
	private static SvgDocumentCache singleLineCache = new SvgDocumentCache();
	private static SvgDocumentCache doubleLineCache = new SvgDocumentCache();
	private static SvgDocumentCache fiveLineCache = new SvgDocumentCache();
	private static SvgDocumentCache tenLineCache = new SvgDocumentCache();
	private static SvgDocumentCache fifteenLineCache = new SvgDocumentCache();
	private static SvgDocumentCache thirtyLineCache = new SvgDocumentCache();;

	private SvgMultiLineText multiLineText;

	
	public AVSDescriptionSlice(SVGElement referenceBase, boolean oneTime, IAVSDescriptionSliceEvent listener) {
		super(referenceBase);
		this.multiLineText = new SvgMultiLineText(this.findChildById("DescriptionTxt"), null);
		this.multiLineText.setVisible(true);
		this.addControl(multiLineText);	
		
	}

	public static AVSDescriptionSlice create(int lineCount, int x, int y, int width, int height, boolean oneTime, IAVSDescriptionSliceEvent listener) {
		SVGImage svgImage;
		// Only 1, 2, 5, 10 and 15 have their own templates. Any other count uses the thirty-line
		// template: for example, 3 or 0 lands in default and gets 30LineTXT.svg.
		switch (lineCount){
		case 1:
			svgImage = singleLineCache.getImage("/res/svg/linetext/singleLineTXT.svg", width, height, -1, -1);
			break;
		case 2:
			svgImage = doubleLineCache.getImage("/res/svg/linetext/doubleLineTXT.svg", width, height, -1, -1);
			break;
		case 5:
			svgImage = fiveLineCache.getImage("/res/svg/linetext/fiveLineTXT.svg", width, height, -1, -1);
			break;
		case 10:
			svgImage = tenLineCache.getImage("/res/svg/linetext/10LineTXT.svg", width, height, -1, -1);
			break;
		case 15:
			svgImage = fifteenLineCache.getImage("/res/svg/linetext/15LineTXT.svg", width, height, -1, -1);
			break;
		default:
			svgImage = thirtyLineCache.getImage("/res/svg/linetext/30LineTXT.svg", width, height, -1, -1);
			break;
		}
				
		// Whichever branch ran, svgImage is assigned, so the document is always taken from the
		// chosen template.
		Document svgDocument = svgImage.getDocument();
		SVGElement referenceBase = (SVGElement) svgDocument.getDocumentElement();
		AVSDescriptionSlice slice = new AVSDescriptionSlice(referenceBase, oneTime, listener);		
		slice.initGeometry(svgImage, x, y, width);
		return slice;
	}

	/**
	 * Hands the text straight to the multi-line control. Nothing is shown until this is called
	 * after create.
	 */
	public void setDataItem(String text) {
		this.multiLineText.setText(text);
		
	}

	/**
	 * interface for events from the AVS list slice
	 */
	public interface IAVSDescriptionSliceEvent{
		
	}
	
	/**
	 * Delegates to the text control, so the overflow answer depends on the template picked by
	 * lineCount in create.
	 */
	public boolean IsText2Long(){
		return this.multiLineText.isText2Long();
	}


}

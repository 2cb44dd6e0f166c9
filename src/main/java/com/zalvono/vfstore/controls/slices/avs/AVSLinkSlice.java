/*
 * Shows one button that, once given an external link item, takes that item's name as its title and
 * reports the item's URI to a listener when pressed. The static create method loads the
 * Warning_Link template through a shared cache, builds the slice on its root element and positions
 * it. setLinkExt accepts only ExternalLinkItem instances. Until it succeeds, the button shows the
 * localized ABOUT_CONTENT and a press reports a null URI.
 */
package com.zalvono.vfstore.controls.slices.avs;

import com.zalvono.vfstore.abstraction.Localization;
import com.zalvono.vfstore.cache.SvgDocumentCache;
import com.zalvono.vfstore.controls.SvgButton;
import com.zalvono.vfstore.controls.SvgButton.IButtonEvents;
import com.zalvono.vfstore.controls.slices.SvgListSlice;
import com.zalvono.vfstore.data.ExternalLinkItem;
import com.zalvono.vfstore.interfaces.IDataItem;

import javax.microedition.m2g.SVGImage;

import org.w3c.dom.Document;
import org.w3c.dom.svg.SVGElement;

public class AVSLinkSlice 
	extends SvgListSlice 
	implements IButtonEvents {

	private static SvgDocumentCache cache =	new SvgDocumentCache();
	
	private SvgButton linkButton;
	private IAVSLinkSliceEvent listener;
	/**
	 * Taken from the item in setLinkExt and passed unchanged to linkAboutCC.
	 */
	private String linkUri;
	private ExternalLinkItem linkItem;

	public AVSLinkSlice(SVGElement referenceBase, boolean oneTime, IAVSLinkSliceEvent listener) {
		super(referenceBase);
		// The slice handles its own button's presses through btActivated.
		this.linkButton = new SvgButton(findChildById("btLink"), Localization.getL("ABOUT_CONTENT"), this);
		this.linkButton.setVisible(true);
		addControl(linkButton);
		this.listener = listener ;
		
	}

	public static AVSLinkSlice create(int x, int y, int width, int height, boolean oneTime, IAVSLinkSliceEvent listener) {
		SVGImage svgImage = cache.getImage("/res/svg/avs/Warning_Link.svg", width, height, -1, -1);			
		Document svgDocument = svgImage.getDocument();
		SVGElement referenceBase = (SVGElement) svgDocument.getDocumentElement();
		AVSLinkSlice slice = new AVSLinkSlice(referenceBase, oneTime, listener);		
		slice.initGeometry(svgImage, x, y, width);
		return slice;
	}

	/**
	 * interface for events from the AVS link slice
	 */
	public interface IAVSLinkSliceEvent{
		void linkAboutCC(String uri);
	}
	
	public void setLinkExt(IDataItem item){
		// A null item or any other IDataItem type leaves the previous URI and title in place.
		if((item != null) && (item instanceof ExternalLinkItem)){
			this.linkItem = (ExternalLinkItem) item;
			this.linkUri = linkItem.getLinkUri();
			this.linkButton.setTitle(linkItem.getName());
		}
	}

	public void btActivated(SvgButton btn) {
		if(btn == this.linkButton) {
			if(this.listener != null){
				// Reports the URI from the last accepted setLinkExt call, or null if none was
				// accepted. Nothing is sent when there is no listener.
				this.listener.linkAboutCC(this.linkUri);
			}
		}
	}
}

/*
 * A downloadable-item row that picks one of two shared, static renderers according to which
 * constructor is called.
 */
package com.zalvono.vfstore.controls.listitems;

import com.zalvono.vfstore.data.renderer.SvgDownloadableItemRenderer;
import com.zalvono.vfstore.data.renderer.SvgHeroRenderer;
import com.zalvono.vfstore.interfaces.IDataItem;

public class SvgDownloadableItem extends SvgSimpleSelectableItem {

	private static SvgDownloadableItemRenderer downloadableRenderer = new SvgDownloadableItemRenderer();
	private static SvgHeroRenderer heroRenderer = new SvgHeroRenderer();
	
	/**
	 * The byte argument only selects this overload, which paints with the regular downloadable
	 * renderer; the other constructor uses the hero renderer.
	 */
	SvgDownloadableItem(IDataItem dataItem, int w, int y,byte regular) {
		super(downloadableRenderer, dataItem, w, y);
	}

	SvgDownloadableItem(IDataItem dataItem, int w, int y) {
		super(heroRenderer, dataItem, w, y);
	}
	
}

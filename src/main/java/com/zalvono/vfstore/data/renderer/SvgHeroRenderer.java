package com.zalvono.vfstore.data.renderer;

/**
 * Draws the first row of a downloadable list from HeroRow.svg: the same values as the other rows,
 * larger, on a featured background.
 */
public class SvgHeroRenderer extends SvgDownloadableItemRenderer {

	public SvgHeroRenderer() {
		super("/res/svg/rows/HeroRow.svg");
	}

}

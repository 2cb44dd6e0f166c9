package com.zalvono.vfstore.controls.slices.detailsPage;

public interface ScreenShotSlice$IScreenShotSliceEvents
	{
		/**
		 * imgIdentification is the imgurl of the tapped entry and can be null.
		 */
		void selectScreenShot(ScreenShotSlice caller, String imgIdentification);
	}

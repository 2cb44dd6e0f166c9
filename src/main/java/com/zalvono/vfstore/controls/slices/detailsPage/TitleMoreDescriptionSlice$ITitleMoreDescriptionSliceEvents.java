package com.zalvono.vfstore.controls.slices.detailsPage;

/**
 * Marker type with no methods, passed to TitleMoreDescriptionSlice.create.
 */
public interface TitleMoreDescriptionSlice$ITitleMoreDescriptionSliceEvents
	{
	}

package com.zalvono.vfstore.controls.slices.detailsPage;

/**
 * Marker type with no methods, passed to DetailsReviewBody's create and constructor.
 */
public interface DetailsReviewBody$IDetailsReviewBodyEvent
	{
	}

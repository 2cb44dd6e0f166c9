package com.zalvono.vfstore.controls.slices.detailsPage;

/**
 * Marker type with no methods, passed to DetailsReviewTitle's create and constructor.
 */
public interface DetailsReviewTitle$IDetailsReviewTitleEvent
	{
	}

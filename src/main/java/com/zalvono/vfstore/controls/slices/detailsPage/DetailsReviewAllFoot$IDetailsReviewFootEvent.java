package com.zalvono.vfstore.controls.slices.detailsPage;

public interface DetailsReviewAllFoot$IDetailsReviewFootEvent
{
    /**
     * Called when the all reviews button is pressed.
     */
    public void contentAllReviews();
}

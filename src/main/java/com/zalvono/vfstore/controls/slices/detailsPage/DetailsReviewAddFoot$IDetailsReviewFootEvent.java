package com.zalvono.vfstore.controls.slices.detailsPage;

public interface DetailsReviewAddFoot$IDetailsReviewFootEvent
{
    /**
     * Called when the add rating button is pressed.
     */
    public void contentAddReviews();
}

package com.zalvono.vfstore.controls.slices.detailsPage;

/**
 * Event Interface for Handling from List Items 
 */
public interface DetailsRecommFoot$IDetailsRecommFootEvent
{
    /**
     * Called when the more recommendations button is pressed.
     */
    public void contentMoreRecomm();
}

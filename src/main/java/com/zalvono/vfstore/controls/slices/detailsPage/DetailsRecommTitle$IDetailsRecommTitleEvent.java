package com.zalvono.vfstore.controls.slices.detailsPage;

/**
 * Declares no methods; DetailsRecommTitle accepts it but never calls it.
 */
public interface DetailsRecommTitle$IDetailsRecommTitleEvent
{
    
}

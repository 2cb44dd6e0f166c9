package com.zalvono.vfstore.controls.slices.detailsPage;

import com.zalvono.vfstore.interfaces.IDataItem;

/**
 * Event Interface for Handling from List Items 
 */
public interface DetailsRecommBody$IDetailsRecommBodyEvent
{
    /**
     * Receives the recommended item whose more button was pressed.
     */
    public void contentRecomm(IDataItem recomm);
}

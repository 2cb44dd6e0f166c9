package com.zalvono.vfstore.controls.slices.detailsPage;

/**
 * Listener for the get and more buttons of ContentDetailsSlice.
 */
public interface ContentDetailsSlice$IContentDetailsSliceEvents
{
    /**
     * Receives the item's name, price indication and content URL when get is pressed.
     */
    public void contentGetIt(ContentDetailsSlice source, String itemName, String itemPrice, String contentUrl);
    public void moreDescription();
     
}

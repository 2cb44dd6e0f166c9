package com.zalvono.vfstore.controls;

/**
 * Interface for scrollable image events.
 *
 */
public interface ScrollableImage$IScrollableImageEvents
{
    /**
     * User has picked or clicked over this image.
     *
     * @param image clicked image
     */
    void imageClicked(ScrollableImage image);
}

package com.zalvono.vfstore.controls.slices;

/**
 * Declares no callbacks, so any listener passed in receives nothing.
 */
public interface TitleReviewSlice$ITitleReviewSliceEvents {
}

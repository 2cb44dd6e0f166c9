package com.zalvono.vfstore.controls.slices.purchase;

/**
 * Declares no methods; an instance is only passed to create.
 */
public interface PSTitleSlice$IPSTitleSliceEvents
{
	// currently no activity within this Slice
}

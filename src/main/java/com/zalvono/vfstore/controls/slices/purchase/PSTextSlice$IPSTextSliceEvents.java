package com.zalvono.vfstore.controls.slices.purchase;

/**
 * Declares no methods; an instance is only passed to create.
 */
public interface PSTextSlice$IPSTextSliceEvents {
}

package com.zalvono.vfstore.controls.slices.purchase;

/**
 * Receives the option's link; called only when it is non-empty.
 */
public interface PSSelectableOptionSlice$IPSSelectableOptionSliceEvents
{
	/**
	 * user has selected an option
	 * @param link
	 */
	void linkSelect(String link);
}

package com.zalvono.vfstore.controls.slices.purchase;

/**
 * Receives the "purchase:"-prefixed link after the button fires.
 */
public interface PSTermCondLinkSlice$IPSTermCondLinkSliceEvents
{
	/**
	 * user has pressed the external link
	 * @param link
	 */
	void linkExt(String link);
}

package com.zalvono.vfstore.controls.slices.purchase;

/**
 * Called only with a non-empty link, when the link button fires.
 */
public interface PSExternalLinkSlice$IPSExternalLinkSliceEvents
{
	/**
	 * user has pressed the external link
	 * @param link
	 */
	void linkExt(String link);
}

package com.zalvono.vfstore.interfaces;

public interface IPSOptionSlice {
	
	/**
	 * Sets the specified option item to be used to configure this slice.
	 * @param item The option item.
	 */
	public void setPSOptionItem(IPSOptionItem item);

	/**
	 * Fills this slice's SVG elements from the given option item.
	 */
	public void populateSvgWithData(IPSOptionItem item);
}

/*
 * Declares a browsable data item with a node ID, display name and icon image.
 */
package com.zalvono.vfstore.interfaces;

import com.zalvono.vfstore.data.ItemImage;

public interface IDataItem {

	public abstract String getNodeID();

	public abstract String getName();

	public abstract ItemImage getIcon();
}

package com.zalvono.vfstore.interfaces;

/**
 * Factory for providers. History keeps one and passes it to setModelData, so restored forms can
 * load their data again.
 */
public interface INetworkContentLoader {
	
	/**
	 * Based on a category the returned provider would, in a data browsing situation contain either sub categories
	 * of the specified category or items of the specified category.
	 * @param parentNodeID
	 * The node id of the category.
	 * @param providerName
	 * The name of the provider.
	 * @param nodeImagesWidth
	 * The width of the images.
	 * @return
	 * The provider for the specified category.
	 */
	public IDataProvider getDataProviderForNode(String parentNodeID, String providerName, String nodeImagesWidth);
	
	/**
	 * Returns the data provider needed to load the AVS information for the specified item and node.
	 * @param parentNodeID The parent node ID.
	 * @param itemID The item ID.
	 * @param width The image width.
	 * @return
	 */
	public IDataProvider getAvsUnlockProvider(String parentNodeID, String itemID, String width);
	
	/**
	 * Returns the step-wise options provider for buying one item under the given node.
	 */
	public IPSOptionsProvider getPurchaseProvider(String parentNodeID,String itemID);

	/**
	 * Variant of getDataProviderForNode that also takes a ref string.
	 */
	public IDataProvider getDataProviderForNodeAndRef(String parentNodeID,
			String ref);
}

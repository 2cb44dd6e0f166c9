package com.zalvono.vfstore.interfaces;

/**
 * Factory for providers. History keeps one and passes it to setModelData, so restored forms can
 * load their data again.
 */
public interface INetworkContentLoader {
	
	/**
	 * Based on a category the returned provider would, in a data browsing situation contain either sub categories
	 * of the specified category or items of the specified category.
	 * @param nodeId
	 * The node id of the category.
	 * @param promoId
	 * The id of the promo that was clicked, or null.
	 * @param promoNode
	 * The node id of that promo, or null.
	 * @return
	 * The provider for the specified category.
	 */
	public IDataProvider getDataProviderForNode(String nodeId, String promoId, String promoNode);
	
	/**
	 * Returns the data provider needed to load the AVS information for the specified item and node.
	 * @param nodeId The node ID.
	 * @param refId The unlock reference ID of the item.
	 * @param pin The PIN the user entered.
	 * @return
	 */
	public IDataProvider getAvsUnlockProvider(String nodeId, String refId, String pin);
	
	/**
	 * Returns the step-wise options provider for buying one item under the given node.
	 */
	public IPSOptionsProvider getPurchaseProvider(String nodeId,String promoId);

	/**
	 * Variant of getDataProviderForNode that also takes a ref id.
	 */
	public IDataProvider getDataProviderForNodeAndRef(String nodeId,
			String refId);
}

package com.zalvono.vfstore.interfaces;

/**
 * History casts the default page to this type and calls the String overload with "mobilemain".
 */
public interface IContentBrowser {
	
	/**
	 * If item is null the provider should load the category with the specified nodeid, otherwise the item data itself.
	 * @param provider
	 * @param item
	 */
	public void showContentNode(INetworkContentLoader provider, IDataItem item);

	/**
	 * Loads and shows the specified category with the specified provider.
	 * 
	 * @param provider
	 *            The requester of the page.
	 * @param nodeid
	 *            The url of the category page.
	 */
	public void showContentNode(INetworkContentLoader provider, String nodeid);

}

package com.zalvono.vfstore.interfaces;

/**
 * Paged source of IDataItems. load and loadAsync fill what getItems returns, and start and total
 * pick the slice to fetch.
 */
public interface IDataProvider {

	/**
	 * This method returns the root item of the category in which the data
	 * provider will work.
	 * 
	 * @return the root item.
	 */
	public IDataItem getRootItem();

	/**
	 * This method return the total loaded <code>DataItem</code> in the data
	 * provider.
	 * 
	 * @return
	 */
	public IDataItem[] getItems();

	/**
	 * This method receives a filter to be applied on data;
	 * 
	 * @param name
	 * @param values
	 */
	public void setFilter(String name, String values[]);

	/**
	 * This method executes query over data contained in data provider and
	 * populates the class <code> DataItem</code>. It should return true or
	 * false in a synchronous manner.
	 */
	public boolean load(int start, int total);

	/**
	 * This method executes query over data contained in data provider and
	 * populates the class <code> DataItem</code>.
	 * 
	 * @param listener
	 */
	public boolean loadAsync(IDataProviderEvents listener, int start, int total);

	/**
	 * Abort any load and loadAsync in progress. If non in progress this will do
	 * nothing.
	 */
	public void cancelRequest();

	/**
	 * Make and return exact copy of the data provider with its current
	 * settings.
	 * @return
	 */
	public IDataProvider cloneDataProvider();
	
	
	/**
	 * Tells an unlock provider apart from an ordinary browsing provider.
	 */
	public boolean isUnlockProvider();

	/**
	 * This interface is used for asynchronous load of data from the network for applicable data providers.
	 * 
	 */
	public interface IDataProviderEvents {
		
		/**
		 * When the data is retrieved...
		 * @param loaded Number of items loaded.
		 */
		public void dataItemsReady(int loaded);

		/**
		 * If there was an error during 'loadAsync'.
		 */
		public void dataLoadError();
	}

}

package com.zalvono.vfstore.data;

import com.zalvono.vfnowplus.INowPlusClient;
import com.zalvono.vfstore.interfaces.IDataItem;
import com.zalvono.vfstore.interfaces.IDataProvider;
import com.zalvono.vfstore.interfaces.IDataProvider.IDataProviderEvents;

import java.util.Hashtable;

/**
 * Sends an unlock request for a node and exposes the resulting item tree. It supports only
 * asynchronous loading.
 */
class SuperStoreAPI$AvsUnlockProvider implements
		INowPlusClient.IClientEvents,
		IDataProvider
{
	
	private IDataItem rootItem;
	private IDataItem[] items;
	private IDataProvider.IDataProviderEvents listener;
	private String nodeId;
	private String refId;
	private String pin;
	private final SuperStoreAPI api;
	
	public SuperStoreAPI$AvsUnlockProvider(SuperStoreAPI _api, String _nodeId, String _refId, String _pin)
	{
		api = _api;
		items = null;
		listener = null;
		
		nodeId = _nodeId;
		refId = _refId;
		pin = _pin;
	}
	
	public IDataItem getRootItem()
	{
		return rootItem;
	} 
	public IDataItem[] getItems()
	{
		return items;
	}
	public void setFilter(String name, String[] values) {}
	/**
	 * Synchronous loading is not supported; callers must use loadAsync.
	 */
	public boolean load(int slotIndex, int slotSize)
	{ return false; }
	
	/**
	 * The slot arguments are ignored. Only the ids and the pin that are non-null are sent.
	 */
	public boolean loadAsync(IDataProvider.IDataProviderEvents evtSink, int slotIndex, int slotSize)
	{
		listener = evtSink;

		Hashtable ht = new Hashtable(4);
		if(nodeId != null)
			ht.put("nodeid", nodeId);
		if(refId != null)
			ht.put("refid", refId);
		if(pin != null)
			ht.put("pin", pin);
		
		if(api.IsSessionSet())
		{
			api.invoke("superstore/unlockavs", ht, "unlockavs", this);
		}
		else
		{
			api.invokeAppAuthenticated("superstore/unlockavs", ht, "unlockavs", this);
		}
		
		return true;
	}
	
	/**
	 * This only detaches the listener. The request keeps running, and its result still replaces
	 * rootItem and items.
	 */
	public void cancelRequest()
	{
		listener = null;
	}
	
	// I n v o k e   E v e n t s
	public void invokeCompleted(String fctName, Hashtable params)
	{
		// loaded
		rootItem = DataItemFactory.createFromResponseMap(params, 0);
		if(rootItem instanceof GroupItem)
		{
			// If the root is not a group, items keeps its previous value.
			items = ((GroupItem)rootItem).getSubItems();
		}
		
		int no = 0;
		if(items != null)
			no = items.length;
		if(listener != null)
			listener.dataItemsReady(no);
	}
	
	public void invokeFailed(String fctName)
	{
		// error
		if(listener != null)
			listener.dataLoadError();
	}
	
	/**
	 * Returns a plain node provider for the unlocked node, or null before a successful load.
	 */
	public IDataProvider cloneDataProvider()
	{
		String nodeId = null;
		if(getRootItem() != null)
			nodeId = getRootItem().getNodeID();
		if(nodeId != null)
		{
			IDataProvider cloned;
			cloned = api.getDataProviderForNode(nodeId, null, null);
			return cloned;
		}
		return null;
	}
	
	public boolean isUnlockProvider()
	{
		return true;
	}
}

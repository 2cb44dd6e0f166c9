package com.zalvono.vfstore.data;

import com.zalvono.vfnowplus.INowPlusClient;
import com.zalvono.vfstore.interfaces.IDataItem;
import com.zalvono.vfstore.interfaces.IDataProvider;
import com.zalvono.vfstore.interfaces.IDataProvider.IDataProviderEvents;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Data provider for dynamic SuperStore content blocks. Creates the super store
 * request for specific content block and returns async the results as an IDataItem[].
 */
class SuperStoreAPI$SSNodeDataProvider implements INowPlusClient.IClientEvents, IDataProvider {
	private String nodeId;
	private String promoId = null;
	private String promoNode = null;
	private Hashtable request;
	private Hashtable filterList;
	private IDataItem rootItem;
	private IDataItem [] items;
	private IDataProvider.IDataProviderEvents listener;
	private final SuperStoreAPI api;
	
	/**
	 * The request built here holds filterList by reference. Later filter changes therefore reach
	 * the next call without rebuilding the request.
	 */
	public SuperStoreAPI$SSNodeDataProvider(SuperStoreAPI _api, String node, String refNode, String _promoId, String _promoNode)
	{
		api = _api;
		rootItem = null;
		items = null;
		listener = null;
		nodeId = node;
		promoId = _promoId;
		promoNode = _promoNode;
		
		filterList = new Hashtable(3);
		// Defaults: first page of 20 items. Values are sent as decimal strings in single-element
		// Vectors.
		setIntFilter("listsize", 20);
		setIntFilter("listindex", 0);
		
		if(refNode != null)
		{
			Vector tmp = new Vector(1);
			tmp.addElement(refNode);
			filterList.put("refnodeid", tmp);
		}
		
		Hashtable blockRequest = new Hashtable();
		// <root nodeid=? filterlist=? >
		blockRequest.put("nodeid", nodeId);
		blockRequest.put("filterlist", filterList);
		
		Vector blockRequestList = new Vector(1);
		blockRequestList.addElement(blockRequest);
		
		request = new Hashtable(2);
		request.put("blockrequestlist", blockRequestList);
	}
	
	public IDataItem getRootItem()
	{
		return rootItem;
	}

	public IDataItem[] getItems()
	{
		return items;
	}

	/**
	 * Synchronous loading is not supported; callers must use loadAsync.
	 */
	public boolean load(int startindex, int size)
	{
		return false;
	}
	public boolean loadAsync(
			IDataProvider.IDataProviderEvents evtSink,
			int startindex,
			int size)
	{
		listener = evtSink;
		
		// -1 means omit listindex, while a size of -1 restores the default of 20. For example,
		// loadAsync(sink, 40, 10) sends listindex "40" and listsize "10".
		if(startindex != -1)
			setIntFilter("listindex", startindex);
		else
			filterList.remove("listindex");
		if(size != -1)
			setIntFilter("listsize", size);
		else
			setIntFilter("listsize", 20);
		
		// The promo click is reported only on the first load, since promoNode is cleared. Later
		// loads send promoid instead.
		if(promoNode != null)
		{
			filterList.put("promonode", promoNode);
			if(promoId != null)
				filterList.put("promoclick", promoId);
			promoNode = null;
		}
		else
		{
			filterList.remove("promonode");
			filterList.remove("promoclick");
			
			if(promoId != null)
				filterList.put("promoid", promoId);
			else
				filterList.remove("promoid");
		}
		
		// the request is already set up and needs no change (only the filter has changed) => invoke
		if(api.IsSessionSet())
		{
			api.invoke("superstore/getitemblocks",
				  request,
				  nodeId,
				  this
			);
		}
		else
		{
			api.invokeAppAuthenticated("superstore/getitemblocks",
				  request,
				  nodeId,
				  this
			);
		}
		
		return true;
	}
	/**
	 * This only detaches the listener. The response still updates rootItem and items.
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
			items = ((GroupItem)rootItem).getSubItems();
		}
		else if(rootItem instanceof DownloadableItem)
		{
			// For a downloadable item, its reviews become the list. Otherwise items keeps its
			// previous value.
			items = ((DownloadableItem)rootItem).getReviews();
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
	 * A null array removes the filter. Otherwise it replaces any earlier values for that name.
	 */
	public void setFilter(String filtername, String[] filtervals)
	{
		if(filtervals == null)
		{
			filterList.remove(filtername);
		}
		else
		{
			Vector fl;
			fl = new Vector(filtervals.length);
			for(int i = 0; i < filtervals.length; i++)
				fl.addElement(filtervals[i]);
			filterList.put(filtername, fl);
		}
	}

	private void setIntFilter(String filtername, int val)
	{
		Vector fl = new Vector(1);
		fl.addElement(Integer.toString(val));
		filterList.put(filtername, fl);
	}
	
	/**
	 * The copy starts from default filters with no ref or promo ids. It returns null until a
	 * loaded root has a node id.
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
		return false;
	}
} // class SSNodeDataProvider

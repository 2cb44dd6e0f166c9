/*
 * Builds request tables for the "superstore/..." server calls and sends them through the inherited
 * NowPlusClient, using the session call when IsSessionSet() is true and the app-authenticated call
 * otherwise. Stats, reviews and problem reports are sent with a handler that ignores the outcome,
 * ShopSetup blocks and parses its reply into SetupData, and the three nested providers send
 * asynchronously and turn replies into items for a listener. Each provider keeps its last result
 * and its listener, and cancelRequest only clears the listener. The image loader is created in the
 * constructor and must be released with destroy().
 */
package com.zalvono.vfstore.data;

import com.zalvono.vfnowplus.INowPlusClient;
import com.zalvono.vfnowplus.NowPlusClient;
import com.zalvono.vfstore.abstraction.Localization;
import com.zalvono.vfstore.data.ps.PurchaseItemFactory;
import com.zalvono.vfstore.data.ps.PurchaseItemFactory.StepOptionList;
import com.zalvono.vfstore.interfaces.IDataItem;
import com.zalvono.vfstore.interfaces.IDataProvider;
import com.zalvono.vfstore.interfaces.IDataProvider.IDataProviderEvents;
import com.zalvono.vfstore.interfaces.INetworkContentLoader;
import com.zalvono.vfstore.interfaces.IPSOptionItem;
import com.zalvono.vfstore.interfaces.IPSOptionsProvider;
import com.zalvono.vfstore.interfaces.IPSOptionsProvider.IPSOptionsProviderEvents;
import com.zalvono.vfstore.interfaces.custom.IImageLoader;
import com.zalvono.vfstore.util.ImageLoader;

import java.util.Hashtable;
import java.util.Vector;

public class SuperStoreAPI extends NowPlusClient implements INetworkContentLoader {
	// Fields
	private IImageLoader imgLoader;

	public IImageLoader getImgLoader()
	{
		return imgLoader;
	}
	
	public SuperStoreAPI(String appKey)
	{
		super(appKey);
		
		// The loader is given this API, which implements INetworkContentLoader, as its source of
		// network content.
		imgLoader = new ImageLoader(this); // IImageLoader 
	}
	
	public void destroy()
	{
		imgLoader.destroy();
	}

	/**
	 * promoIds must hold at least noPromos entries; promo i goes under "viewpromo" + i. The result
	 * is a one-element Vector ready to pass to SendUploadStats.
	 */
	public Vector InsertUpdataStats(String nodeId, int noPromos, String[] promoIds)
	{
		// Result shape for nodeId "n1", noPromos 2, promoIds {"a","b"}: {nodeid:"n1",
		// displaydate:{viewpromo0:"a", viewpromo1:"b"}}. A null nodeId or promo id makes
		// Hashtable.put throw NullPointerException.
		Hashtable stats = new Hashtable(2);
		Hashtable ht;
		Vector v;
		
		ht = new Hashtable(noPromos);
		for(int i = 0; i < noPromos; i++)
		{
			ht.put("viewpromo" + i, promoIds[i]);
		}
		stats.put("nodeid", nodeId);
		stats.put("displaydate", ht);
		
		// Only one stats entry is ever added, wrapped in a Vector because SendUploadStats sends a
		// list under "usagestatlist".
		v = new Vector(1); // many viewentry support???
		v.addElement(stats);
				
		return v;
	}
	
	/**
	 * Sends the list built by InsertUpdataStats; the reply and any failure are dropped by
	 * DummyInvokeResponseHandler, so the caller never learns whether the upload worked.
	 */
	public void SendUploadStats(Vector usagestatlist)
	{
		Hashtable ht = new Hashtable(2);
		ht.put("usagestatlist", usagestatlist);
		if(IsSessionSet())
		{
			invoke("superstore/uploadStats",
				  ht,
				  "uploadStats",
				  new DummyInvokeResponseHandler(this)
			);
		}
		else
		{
			invokeAppAuthenticated("superstore/uploadStats",
				  ht,
				  "uploadStats",
				  new DummyInvokeResponseHandler(this)
			);
		}
	}
	
	// Data providers
	public IDataProvider getAvsUnlockProvider(
			String nodeId,
			String refId,
			String pin)
	{
		// A new provider is created per call; nothing is sent until its loadAsync is called.
		return new AvsUnlockProvider(this, nodeId, refId, pin);
	}
	
	public IPSOptionsProvider getPurchaseProvider(
			String nodeId,
			String promoId)
	{
		// The promoId argument is passed on, but the provider's constructor does not keep it.
		return new PurchaseStepProvider(this, nodeId, promoId);
	}
	
	public void sendContentReview(String itemId, int stars, String nickname, String review)
	{
		Hashtable rate = new Hashtable(5);
		rate.put("itemid", itemId);
		rate.put("nickname", nickname);
		// Maps 0 to 5 stars onto a 0 to 100 scale in steps of 20, so 3 stars is sent as 60. Any
		// other value, such as 7 or -1, is sent unchanged.
		switch(stars)
		{
		case 0: stars = 0; break;
		case 1: stars = 20; break;
		case 2: stars = 40; break;
		case 3: stars = 60; break;
		case 4: stars = 80; break;
		case 5: stars = 100; break;
		default: break;
		}
		rate.put("rating", new Integer(stars));
		rate.put("review", review);
		
		if(IsSessionSet())
		{
			invoke("superstore/setcontentreview",
				  rate,
				  "setreview",
				  new DummyInvokeResponseHandler(this)
			);
		}
		else
		{
			invokeAppAuthenticated("superstore/setcontentreview",
				  rate,
				  "setreview",
				  new DummyInvokeResponseHandler(this)
			);
		}
	}

	/**
	 * Attribute values are sent as lists, so the single comment becomes a one-element Vector under
	 * "problemdescription" inside "attributelist". The response is ignored.
	 */
	public void sendReportProblem(String itemId, String nickname, String comment)
	{
		Hashtable desc = new Hashtable(4);
		desc.put("itemid", itemId);
		desc.put("nickname", nickname);
		
		Hashtable ht = new Hashtable(1); // list of attributes
		Vector v = new Vector(1); // values for one attribute type
		v.addElement(comment);
		ht.put("problemdescription", v);
		desc.put("attributelist", ht);
		
		if(IsSessionSet())
		{
			invoke("superstore/setcontentattributes",
				  desc,
				  "setreportp",
				  new DummyInvokeResponseHandler(this)
			);
		}
		else
		{
			invokeAppAuthenticated("superstore/setcontentattributes",
				  desc,
				  "setreportp",
				  new DummyInvokeResponseHandler(this)
			);
		}
	}
	
	/**
	 * Sends no ref node, so the promo values decide which promo filters the first load carries.
	 */
	public IDataProvider getDataProviderForNode(String nodeId, String promoId, String promoNode)
	{
		return new SSNodeDataProvider(this, nodeId, null, promoId, promoNode);
	}

	/**
	 * Gives a provider filtered by "refnodeid", with no promo filters.
	 */
	public IDataProvider getDataProviderForNodeAndRef(String nodeId, String refId)
	{
		return new SSNodeDataProvider(this, nodeId, refId, null, null);
	}
	
	/**
	 * Blocks until the server replies and returns null when the synchronous call returns null.
	 * firstuse is sent as the string "true" or "false".
	 */
	public SetupData ShopSetup(String clientversion, boolean firstuse)
	{
		Hashtable opt = new Hashtable(1);
		opt.put("firstuse", firstuse ? "true" : "false");
		Hashtable ht = new Hashtable(3);
		ht.put("optionaldata", opt);
		ht.put("clientversion", clientversion);
		Hashtable ht2;
		if(IsSessionSet())
			ht2 = invokeSync("superstore/setup", ht);
		else
			ht2 = invokeAppAuthSync("superstore/setup", ht);
		if(ht2 == null)
			return null; // error!
		
		SetupData setupdata;
		setupdata = new SetupData();
		
		// Extract the users nickname
		ht = (Hashtable)ht2.get("sessiondata");
		if(ht != null) {
			setupdata.nowpNickname = (String)ht.get("nickname");
			// A mandatory update URL takes precedence; the optional URL is read only when no
			// mandatory one exists, and then mustbeupdated stays false.
			String update = (String)ht.get("update-mandatory");
			if(update != null) {
				// Application is outdated
				setupdata.mustbeupdated = true;
				setupdata.updateUrl = update;
			}
			else
			{
				update = (String)ht.get("update-optional");
				if(update != null) {
					setupdata.updateUrl = update;
				}
			}
			setupdata.showwelcomepage = false;
			// Only the presence of "showwelcome" matters, whatever its value.
			if(ht.get("showwelcome") != null)
			{
				setupdata.showwelcomepage = true;
				if(ht.get("welcometext") == null)
				{
					// Falls back to the localized title and text, separated by a blank line.
					setupdata.welcometext =
						Localization.getL("WELCOME_TITLE") +
							"\r\n\r\n" +
						Localization.getL("WELCOME_TEXT");
				}
				else
					setupdata.welcometext = (String)ht.get("welcometext");
				if(setupdata.welcometext != null)
					setupdata.welcomemoreinfoUrl = (String)ht.get("moreurl");
			}
			
			// The title is chosen whether or not an update URL was received.
			if(ht.get("updatetitle") != null)
			{
				// title taken from server
				setupdata.updatetitle = (String)ht.get("updatetitle");
			}
			else
			{
				// standard title
				setupdata.updatetitle = Localization.getL("UPDATE_AVAILABLE");
 			}
			// Without server text, the default depends on mustbeupdated, so it must be set above
			// before this point.
			if(ht.get("updatetext") != null)
			{
				// update text taken from server
				setupdata.updatetext = (String)ht.get("updatetext");
			}
			else
			{
				// default text
				if(setupdata.mustbeupdated)
					setupdata.updatetext = Localization.getL("MANDATORY_UPDATE_TEXT");
				else
					setupdata.updatetext = Localization.getL("OPTIONAL_UPDATE_TEXT");
				
			}
			
		}
		
		return setupdata;
	}

	/**
	 * Sends node, ref and pin to "superstore/unlockavs" and builds the item tree from the reply;
	 * paging and filters do not apply.
	 */
	static class AvsUnlockProvider implements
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

		public AvsUnlockProvider(SuperStoreAPI _api, String _nodeId, String _refId, String _pin)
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
		/**
		 * Filters are ignored and synchronous loading always reports false, so only loadAsync
		 * fetches data.
		 */
		public void setFilter(String name, String[] values) {}
		public boolean load(int slotIndex, int slotSize)
		{ return false; }

		public boolean loadAsync(IDataProvider.IDataProviderEvents evtSink, int slotIndex, int slotSize)
		{
			listener = evtSink;

			Hashtable ht = new Hashtable(4);
			// Null values are skipped because Hashtable rejects them; the server receives only the
			// keys that are set.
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

			// Always returns true; failures arrive later through invokeFailed.
			return true;
		}

		/**
		 * The request still runs and its reply still replaces rootItem and items, but no listener
		 * is notified.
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
			// items is replaced only when the root is a GroupItem; otherwise it keeps its previous
			// value, null before any reply, and the count sent is 0.
			if(rootItem instanceof GroupItem)
			{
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
		 * The clone is an ordinary node provider for the root's node, not an unlock provider. It
		 * is null before a reply or when the root has no node id.
		 */
		public IDataProvider cloneDataProvider()
		{
			String nodeId = null;
			if(getRootItem() != null)
				nodeId = getRootItem().getNodeID();
			if(nodeId != null)
			{
				return api.getDataProviderForNode(nodeId, null, null);
			}
			return null;
		}

		public boolean isUnlockProvider()
		{
			return true;
		}
	}

	/**
	 * Both callbacks do nothing, so errors from fire-and-forget calls are never reported.
	 */
	static class DummyInvokeResponseHandler implements
			INowPlusClient.IClientEvents
	{
		DummyInvokeResponseHandler(SuperStoreAPI api)
		{}
		public void invokeCompleted(String fctName, Hashtable params)
		{}
		public void invokeFailed(String fctName)
		{}
	}

	/**
	 * Requests one purchase step at a time from "superstore/purchasestep", reusing one request
	 * table for every step.
	 */
	static class PurchaseStepProvider implements
			INowPlusClient.IClientEvents,
			IPSOptionsProvider
	{

		private IPSOptionsProvider.IPSOptionsProviderEvents listener;
		private Hashtable requestParams;
		private StepOptionList stepOptions;
		private boolean lastStep;
		private String nodeId;
		private final SuperStoreAPI api;

		public PurchaseStepProvider(SuperStoreAPI _api, String _nodeId, String promoId)
		{
			api = _api;
			listener = null;
			lastStep = false;
			requestParams = new Hashtable(3);

			nodeId = _nodeId;
		}

		/**
		 * stepOptions is null until a reply arrives, so call this and getOption only after
		 * dataItemsReady.
		 */
		public IPSOptionItem[] getOptions()
		{
			return stepOptions.getOptItem();
		}

		public IPSOptionItem getOption(int id)
		{
			return stepOptions.getOptItem(id);
		}

		public boolean lastStep()
		{
			return lastStep;
		}

		public boolean load(String stepId)
		{
			return false;
		}

		public boolean loadAsync(String stepId, Hashtable stepParams, IPSOptionsProvider.IPSOptionsProviderEvents evtSink)
		{
			listener = evtSink;

			if(nodeId != null)
			{
				// The node id is written into the caller's own stepParams table; a table is
				// created when none was passed.
				if(stepParams == null)
					stepParams = new Hashtable(2);
				stepParams.put("nodeid", nodeId);
			}

			// Because requestParams is reused, "optionaldata" must be removed when empty, or the
			// previous step's parameters would be sent again.
			if(stepParams != null && !stepParams.isEmpty())
				requestParams.put("optionaldata", stepParams);
			else
				requestParams.remove("optionaldata");

			requestParams.put("stepid", stepId);

			if(api.IsSessionSet())
			{
				// The step id is passed as the call name, so it reaches the callbacks as fctName.
				api.invoke("superstore/purchasestep", requestParams, stepId, this);
			}
			else
			{
				api.invokeAppAuthenticated("superstore/purchasestep", requestParams, stepId, this);
			}

			return true;
		}

		public void cancelRequest()
		{
			listener = null;
		}

		// I n v o k e   E v e n t s
		public void invokeCompleted(String fctName, Hashtable params)
		{
			// loaded
			stepOptions = PurchaseItemFactory.createFromResponseMap(params);

			//get last step public variable
			lastStep = stepOptions.getLastStep();

			// lastStep is already updated when the reply has no options; a null option list is
			// reported as a load error.
			if(stepOptions.getOptItem() != null)
			{
				// loaded OK
				if(listener != null)
					listener.dataItemsReady();
			}
			else
			{
				if(listener != null)
					listener.dataLoadError();
			}
		}

		public void invokeFailed(String fctName)
		{
			// error
			if(listener != null)
				listener.dataLoadError();
		}
	}

	/**
	 * Data provider for dynamic SuperStore content blocks. Creates the super store
	 * request for specific content block and returns async the results as an IDataItem[].
	 */
	static class SSNodeDataProvider implements INowPlusClient.IClientEvents, IDataProvider {
		/**
		 * Builds the getitemblocks request once in the constructor. The filter table is stored
		 * inside that request by reference, so later filter changes are sent without rebuilding
		 * it.
		 */
		private String nodeId;
		private String promoId = null;
		private String promoNode = null;
		private Hashtable request;
		private Hashtable filterList;
		private IDataItem rootItem;
		private IDataItem [] items;
		private IDataProvider.IDataProviderEvents listener;
		private final SuperStoreAPI api;

		public SSNodeDataProvider(SuperStoreAPI _api, String node, String refNode, String _promoId, String _promoNode)
		{
			api = _api;
			rootItem = null;
			items = null;
			listener = null;
			nodeId = node;
			promoId = _promoId;
			promoNode = _promoNode;

			filterList = new Hashtable(3);
			// Defaults are a page of 20 starting at index 0. Values are stored as one-element
			// string Vectors.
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

			// -1 index drops "listindex"; -1 size resets "listsize" to 20. For loadAsync(l, 40,
			// -1) the filters become listindex "40" and listsize "20".
			if(startindex != -1)
				setIntFilter("listindex", startindex);
			else
				filterList.remove("listindex");
			if(size != -1)
				setIntFilter("listsize", size);
			else
				setIntFilter("listsize", 20);

			// The promo node is used once. For getDataProviderForNode("n", "p", "pn"), the first
			// load sends promonode "pn" and promoclick "p", then promoNode is cleared, so later
			// loads drop those two and send promoid "p".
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
				// The node id is used as the call name in the callbacks.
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
		public void cancelRequest()
		{
			listener = null;
		}

		// I n v o k e   E v e n t s
		public void invokeCompleted(String fctName, Hashtable params)
		{
			// loaded
			rootItem = DataItemFactory.createFromResponseMap(params, 0);
			// A GroupItem yields its sub-items and a DownloadableItem its reviews; any other root
			// keeps the previous items.
			if(rootItem instanceof GroupItem)
			{
				items = ((GroupItem)rootItem).getSubItems();
			}
			else if(rootItem instanceof DownloadableItem)
			{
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
		 * A null value array removes the filter. The values are copied into a new Vector and take
		 * effect on the next loadAsync.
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

		/**
		 * Integers are stored as strings in a one-element Vector, the same shape setFilter
		 * produces.
		 */
		private void setIntFilter(String filtername, int val)
		{
			Vector fl = new Vector(1);
			fl.addElement(Integer.toString(val));
			filterList.put(filtername, fl);
		}

		/**
		 * The clone starts fresh for the root's node, with default paging and no ref or promo
		 * filters.
		 */
		public IDataProvider cloneDataProvider()
		{
			String nodeId = null;
			if(getRootItem() != null)
				nodeId = getRootItem().getNodeID();
			if(nodeId != null)
			{
				return api.getDataProviderForNode(nodeId, null, null);
			}
			return null;
		}

		public boolean isUnlockProvider()
		{
			return false;
		}
	} // class SSNodeDataProvider

	/**
	 * Filled by ShopSetup. Fields the reply does not set keep Java defaults.
	 */
	public static class SetupData
	{
		public String nowpNickname;
		public boolean mustbeupdated;
		public String updateUrl;
		public String updatetitle;
		public String updatetext;
		public boolean showwelcomepage;
		public String welcometext;
		public String welcomemoreinfoUrl;
	}
}

package com.zalvono.vfstore.data;

import com.zalvono.vfnowplus.INowPlusClient;
import com.zalvono.vfstore.data.ps.PurchaseItemFactory;
import com.zalvono.vfstore.data.ps.PurchaseItemFactory$StepOptionList;
import com.zalvono.vfstore.interfaces.IPSOptionItem;
import com.zalvono.vfstore.interfaces.IPSOptionsProvider;
import com.zalvono.vfstore.interfaces.IPSOptionsProvider.IPSOptionsProviderEvents;

import java.util.Hashtable;

/**
 * Runs one purchase step per request. stepId serves as both the step and the call name.
 */
class SuperStoreAPI$PurchaseStepProvider implements
		INowPlusClient.IClientEvents,
		IPSOptionsProvider
{
	
	private IPSOptionsProvider.IPSOptionsProviderEvents listener;
	private Hashtable requestParams;
	private PurchaseItemFactory$StepOptionList stepOptions;
	private boolean lastStep;
	private String nodeId;
	private final SuperStoreAPI api;
	
	public SuperStoreAPI$PurchaseStepProvider(SuperStoreAPI _api, String _nodeId, String pin)
	{
		api = _api;
		listener = null;
		lastStep = false;
		requestParams = new Hashtable(3);
		
		nodeId = _nodeId;
	}
	
	/**
	 * Valid only after a completed load; until then stepOptions is null.
	 */
	public IPSOptionItem[] getOptions()
	{
		return (IPSOptionItem[]) stepOptions.getOptItem();
	}
	
	public IPSOptionItem getOption(int id)
	{
		return (IPSOptionItem) stepOptions.getOptItem(id);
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
		
		// This adds nodeid to the caller's own stepParams table, so that table is modified.
		if(nodeId != null)
		{
			if(stepParams == null)
				stepParams = new Hashtable(2);
			stepParams.put("nodeid", nodeId);
		}
		
		// requestParams is reused across steps, so empty optional data is removed to keep a
		// previous step's data from being resent.
		if(stepParams != null && !stepParams.isEmpty())
			requestParams.put("optionaldata", stepParams);
		else
			requestParams.remove("optionaldata");
		
		requestParams.put("stepid", stepId);
		
		if(api.IsSessionSet())
		{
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

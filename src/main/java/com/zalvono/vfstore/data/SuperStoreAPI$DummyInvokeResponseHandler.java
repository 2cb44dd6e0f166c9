package com.zalvono.vfstore.data;

import com.zalvono.vfnowplus.INowPlusClient;

import java.util.Hashtable;

/**
 * Accepts and discards every completion and failure, so callers get no feedback.
 */
class SuperStoreAPI$DummyInvokeResponseHandler implements
		INowPlusClient.IClientEvents
{
	SuperStoreAPI$DummyInvokeResponseHandler(SuperStoreAPI api)
	{}
	public void invokeCompleted(String fctName, Hashtable params)
	{}
	public void invokeFailed(String fctName)
	{}
}

/*
 * Gives IDataProvider a do-nothing base so that subclasses, such as the anonymous filter provider
 * in StaticData, override only what they need: getRootItem and getItems return null, load returns
 * false, and cancelRequest and setFilter do nothing.
 */
package com.zalvono.vfstore.data;

import com.zalvono.vfstore.interfaces.IDataItem;
import com.zalvono.vfstore.interfaces.IDataProvider;
import com.zalvono.vfstore.interfaces.IDataProvider.IDataProviderEvents;

public abstract class DataProvider implements IDataProvider {
    public IDataItem getRootItem() {
        return null;
    }

    public boolean load(int startIndex,int maxReturnedItems) {
        return false;
    }
    
    public IDataItem[] getItems() 
    {
    	return null;
    }

    public boolean loadAsync(IDataProviderEvents a_evtHandler, int startIndex,int maxReturnedItems) 
    {
    	if(a_evtHandler != null) return false;     
    	return true;
    }
    
    public void cancelRequest()
    {
    	
    }
    
    public void setFilter(String name, String[] values)
    {
    }
}

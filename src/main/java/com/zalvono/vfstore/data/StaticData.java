/*
 * Holds fixed, localized filter choices and serves them through one shared provider whose calls
 * finish at once without any request. The filter labels are looked up through Localization when
 * the class is first initialized, so they keep the strings returned at that moment.
 */
package com.zalvono.vfstore.data;

import com.zalvono.vfstore.abstraction.Localization;
import com.zalvono.vfstore.data.ps.PSOptionsProvider;
import com.zalvono.vfstore.interfaces.IDataItem;
import com.zalvono.vfstore.interfaces.IDataProvider;
import com.zalvono.vfstore.interfaces.IDataProvider.IDataProviderEvents;
import com.zalvono.vfstore.interfaces.IPSOptionsProvider.IPSOptionsProviderEvents;

import java.util.Hashtable;

@SuppressWarnings("unchecked")
public class StaticData  
{
	/**
	 * getItems hands out this same array on every call, so any change to it is seen by every
	 * caller.
	 */
	static final IDataItem filters[]=
	{
		new FilterItem(Localization.getL("FILTER_MOST_DOWN"), "mostdl"),
		new FilterItem(Localization.getL("FILTER_TOP_RATED"), "bestrated"),
		new FilterItem(Localization.getL("FILTER_FREE"), "free"),
		new FilterItem(Localization.getL("FILTER_RECENT"), "recent"),
		new FilterItem(Localization.getL("FILTER_RECC"), "recommended")
	};
	
	 private static DataProvider  filtersProvider = new DataProvider()
	 {
		 @Override
		public IDataItem[] getItems() 
		    {
		    	return filters;
		    }
		 @Override
		 public boolean load(int startIndex, int maxReturnedItems)
		 {
			
			 
			 // There is nothing to fetch because the filters are fixed, so loading always reports
			 // success.
			 return true;
		 }
		 
		 // a_evtHandler must not be null. dataItemsReady is called at once, before this returns,
		 // with 5 items, and this always returns true.
		 @Override
		public boolean loadAsync(IDataProviderEvents a_evtHandler, int startIndex,int maxReturnedItems) 
		 {			 
			 a_evtHandler.dataItemsReady(filters.length);
		 
			 return true;
		 }
		 
		 @Override
		 public boolean isUnlockProvider()
		 {
			 return false;
		 }
		 
		 @Override
		 public IDataProvider cloneDataProvider(){
			 return null;
		 }

};
	 
/**
 * Every call returns the same provider instance.
 */
public static final IDataProvider getFiltersItems()
{		
	return filtersProvider;
}
	
static
{
new PSOptionsProvider(null)
{
	 @Override
	 public boolean load(String service)
	 {
		
		 return super.load(service);
	 }
	 
	 @Override
	public boolean loadAsync(String service,Hashtable params,IPSOptionsProviderEvents a_evtHandler)
	 {			 
		 return super.loadAsync(service, params,a_evtHandler);
	 }
};
}
}

package com.zalvono.vfstore.interfaces;

import java.util.Hashtable;

/**
 * Step-wise option source: load a step, read getOptions, and repeat until lastStep is true.
 */
public interface IPSOptionsProvider {

	public IPSOptionItem[] getOptions();
	public IPSOptionItem getOption(int index);
	
	public boolean lastStep();
	public boolean load(String aStep);
	/**
	 * The listener gets either dataItemsReady or dataLoadError for this call.
	 */
	public boolean loadAsync(String aStep, Hashtable results,IPSOptionsProviderEvents listener);
	
	public void cancelRequest();

	public interface IPSOptionsProviderEvents {

		/**
		 * When the data is retrieved...
		 * 
		 */
		public void dataItemsReady();

		/**
		 * If there was an error during 'loadAsync'.
		 */
		public void dataLoadError();
	}

}

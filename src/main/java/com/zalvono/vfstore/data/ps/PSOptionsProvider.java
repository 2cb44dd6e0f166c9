package com.zalvono.vfstore.data.ps;

import com.zalvono.vfstore.interfaces.IPSOptionItem;
import com.zalvono.vfstore.interfaces.IPSOptionsProvider;

import java.util.Hashtable;

/**
 * Default for option providers: serves the options it was built with as one last step and
 * fetches nothing. Subclasses override what they load.
 */
public abstract class PSOptionsProvider implements IPSOptionsProvider {

	private IPSOptionItem[] options;

	public PSOptionsProvider(IPSOptionItem[] options) {
		this.options = options;
	}

	public IPSOptionItem[] getOptions() {
		return options;
	}

	public IPSOptionItem getOption(int index) {
		return options[index];
	}

	public boolean lastStep() {
		return true;
	}

	public boolean load(String aStep) {
		return false;
	}

	/**
	 * Returns false when a listener is given and true when it is null, as DataProvider does.
	 */
	public boolean loadAsync(String aStep, Hashtable results, IPSOptionsProviderEvents listener) {
		if (listener != null)
			return false;
		return true;
	}

	public void cancelRequest() {
	}
}

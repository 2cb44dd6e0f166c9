package com.zalvono.vfstore.forms;

import com.zalvono.vfstore.interfaces.IDataProvider;
import com.zalvono.vfstore.navigation.ModelDataBag;

/**
 * Saved form state: only the form's provider, which may be null.
 */
class ListGuiForm$FormModelDataBag extends ModelDataBag {
	private IDataProvider dataSource;
	
	public ListGuiForm$FormModelDataBag(IDataProvider aDataSource) {
		this.dataSource = aDataSource;
	}
	
	public IDataProvider getDataSource() {
		return this.dataSource;
	}
}

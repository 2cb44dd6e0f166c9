/*
 * Exposes a form's model data bag, restores one through a content loader, and flags details for
 * reload.
 */
package com.zalvono.vfstore.interfaces;

import com.zalvono.vfstore.navigation.ModelDataBag;

public interface IModelData {

	public ModelDataBag getModeldata();
	
	public abstract void setModelData(INetworkContentLoader provider,
			ModelDataBag data);

	public abstract void markForDetailsReload();
}

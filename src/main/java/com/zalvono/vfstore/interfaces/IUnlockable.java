package com.zalvono.vfstore.interfaces;

/**
 * Unlocks itemID under parentNodeID through the given loader, then loads it.
 */
public interface IUnlockable {
	
	public void unlockAndLoad(INetworkContentLoader provider, String parentNodeID, String itemID);

}

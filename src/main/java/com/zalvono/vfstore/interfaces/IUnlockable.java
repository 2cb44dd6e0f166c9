package com.zalvono.vfstore.interfaces;

/**
 * Unlocks the item with unlock reference refId, using the PIN the user entered, through the given
 * loader, then loads it.
 */
public interface IUnlockable {
	
	public void unlockAndLoad(INetworkContentLoader provider, String refId, String pin);

}

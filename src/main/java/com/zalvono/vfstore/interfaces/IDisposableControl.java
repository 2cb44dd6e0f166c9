package com.zalvono.vfstore.interfaces;

/**
 * Called before disposal, so the control decides itself what to release.
 */
public interface IDisposableControl {
	
	/**
	 * Allows a control to dispose of of its additional data, so it can tell what to do, rather than be forced to free all memory.
	 */
	void prepareForDispose();
}

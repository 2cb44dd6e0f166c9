package com.zalvono.vfstore.controls.custom;

/**
 * Raised when the title bar's back or cancel button is activated.
 */
public interface TitleBar$ITitleBarEvents {

	public abstract void backExecuted(TitleBar bar_);

}

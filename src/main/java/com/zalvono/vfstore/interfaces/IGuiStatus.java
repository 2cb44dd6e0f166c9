/*
 * Lets a form export and restore its GUI state as a GuiStatusBag.
 */
package com.zalvono.vfstore.interfaces;

import com.zalvono.vfstore.navigation.GuiStatusBag;

public interface IGuiStatus {
	
	public GuiStatusBag getGuiStatus();
	
	public void setGuiStatus(GuiStatusBag bag);
	

}

package com.zalvono.vfstore.forms.custom;

import com.zalvono.vfstore.abstraction.Localization;
import com.zalvono.vfstore.data.SuperStoreAPI;
import com.zalvono.vfstore.interfaces.custom.IAppController;

/**
 * Wait screen that runs session setup on a background thread and reports the outcome to the
 * listener.
 */
public class NetConnectingForm extends EmptyWaitForm{
	NetConnectingForm$INetConnectingEvents listener;
	private boolean errorOccurred=false;
	/*
	 * This form just starts the async connection call and reports its outcome to the listener.
	 */
	public NetConnectingForm(IAppController controller, NetConnectingForm$INetConnectingEvents listener, final SuperStoreAPI api,final String username,final String password) {
		super(controller);
		this.listener=listener;
		// The connection starts inside the constructor, so listener callbacks can arrive from
		// another thread before the caller's own setup has finished.
		asyncConnection(api, username, password);
	}
	public void asyncConnection(final SuperStoreAPI api, final String username,final String password) {
		Runnable runnable = new NetConnectingForm$1(this, username, password, api);
		
		Thread thread = new Thread(runnable);
        thread.start();
	}
	/**
	 * This is static so the runnable can call it. errorOccurred makes the later popup exit report
	 * the error.
	 */
	static void showNetworkError(NetConnectingForm form){
		form.errorOccurred=true;
		AlertPopup popup = new AlertPopup(Localization.getL("NETWORK_ERROR"), Localization.getL("NETWORK_ERROR_TEXT"), false, true, false);
		popup.setListener(form);
		form.showPopup(popup);
	}
	public void popUpExit(String text) {
		//if there was an error, report it to the listener
		if (errorOccurred){
			listener.connectionError(true);
		}
	}
	
}

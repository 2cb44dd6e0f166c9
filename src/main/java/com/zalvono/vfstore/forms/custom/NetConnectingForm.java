package com.zalvono.vfstore.forms.custom;

import com.zalvono.vfstore.abstraction.Localization;
import com.zalvono.vfstore.data.SuperStoreAPI;
import com.zalvono.vfstore.interfaces.custom.IAppController;

/**
 * Wait screen that runs session setup on a background thread and reports the outcome to the
 * listener.
 */
public class NetConnectingForm extends EmptyWaitForm{
	/**
	 * Outcomes reported by NetConnectingForm. connectionError is called with true after the network
	 * error popup has been dismissed.
	 */
	public interface INetConnectingEvents {
		void successfullConnected();

		void connectionError(boolean restart);

		void showManualLogin();
	}

	INetConnectingEvents listener;
	private boolean errorOccurred=false;
	/*
	 * This form just starts the async connection call and reports its outcome to the listener.
	 */
	public NetConnectingForm(IAppController controller, INetConnectingEvents listener, final SuperStoreAPI api,final String username,final String password) {
		super(controller);
		this.listener=listener;
		// The connection starts inside the constructor, so listener callbacks can arrive from
		// another thread before the caller's own setup has finished.
		asyncConnection(api, username, password);
	}
	public void asyncConnection(final SuperStoreAPI api, final String username,final String password) {
		Runnable runnable = new Runnable() {
			public void run() {
				try {
					boolean setupok; 
					// Explicit login is used only when both values are non-null and non-empty. Otherwise an
					// implicit session is attempted.
					if (username!=null && password!=null && username.length()!=0 && password.length()!=0 ) {
						setupok = api.setupSession(username,password);
					}
					else setupok = api.tryImplicitSessionSetup();

					if(setupok==false)
					{
						// a failed session setup asks the user to log in manually
						if (listener != null)
						{
							listener.showManualLogin(); 
						}
						// Without a listener the form stays on screen and no callback is made.
						return;
					}
					else{
						if (listener == null) return;
						listener.successfullConnected();
					}

				} catch (Exception e) {
					showNetworkError(NetConnectingForm.this);
				}
			}
		};
		
		Thread thread = new Thread(runnable);
        thread.start();
	}
	/**
	 * errorOccurred makes the later popup exit report the error.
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

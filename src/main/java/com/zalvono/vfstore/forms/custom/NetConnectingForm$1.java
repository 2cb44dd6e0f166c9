package com.zalvono.vfstore.forms.custom;

import com.zalvono.vfstore.AppBase;
import com.zalvono.vfstore.data.SuperStoreAPI;

class NetConnectingForm$1 implements Runnable {

	private final SuperStoreAPI api;
	private final String password;
	private final String username;
	private final NetConnectingForm form;

	NetConnectingForm$1(NetConnectingForm form, String username, String password, SuperStoreAPI api) {
		this.form=form;
		this.username=username;
		this.password=password;
		this.api=api;
	}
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
			 AppBase.getSettings();
			 // a failed session setup asks the user to log in manually
			 if (form.listener != null)
			 {
				 form.listener.showManualLogin(); 
			 }
			 // Without a listener the form stays on screen and no callback is made.
			 return;
		 }
		 else{
			if (form.listener == null) return;
			form.listener.successfullConnected();
		 }

	 } catch (Exception e) {
		 NetConnectingForm.showNetworkError(form);
	 }
	 }
}

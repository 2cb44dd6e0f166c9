/*
 * Runs the shop setup call on a background thread while a waiting form is shown, then routes the
 * result. A null result or an exception shows a network error popup, a required update shows a
 * mandatory update popup, an update url shows an optional update popup, a welcome text goes to the
 * listener's welcome page, and anything else goes to the listener's first page. Static helpers set
 * flags on the form and then show a popup with the form as its listener. popUpCancel and popUpExit
 * read those flags to decide what happens when the popup closes.
 */
package com.zalvono.vfstore.forms.custom;

import com.zalvono.vfstore.AppBase;
import com.zalvono.vfstore.abstraction.Localization;
import com.zalvono.vfstore.data.SuperStoreAPI;
import com.zalvono.vfstore.data.SuperStoreAPI.SetupData;
import com.zalvono.vfstore.interfaces.custom.IAppController;

public class NetSetupForm extends EmptyWaitForm{
	public interface INetSetupFormEvents {
		void showFirstPage();

		void showWelcomePage(String welcometext, String welcomemoreinfourl);

		void setupCallError(boolean restart);
	}

	INetSetupFormEvents listener;
	/**
	 * Set by the two update helpers; popUpCancel reads it to decide whether declining exits the
	 * application.
	 */
	private boolean mandatoryUpdate=false;
	private String updateUrl;
	private String welcomeText;
	private String welcomeMoreInfoUrl;
	/**
	 * Set only by showNetworkError; when true, popUpExit reports the error instead of opening
	 * updateUrl.
	 */
	private boolean setupError=false;
	
	public NetSetupForm(IAppController controller, INetSetupFormEvents listener, final SuperStoreAPI api, final String clientVersion, final boolean firstUse) {
		super(controller);
		this.listener=listener;
		asyncSetup(api, clientVersion, firstUse);
	}
	public void asyncSetup(final SuperStoreAPI api, final String clientVersion, final boolean firstUse) {
		// Runs ShopSetup off the calling thread.
		Runnable runnable = new Runnable() {
			public void run() {
				try {
					final SetupData setupdata = api.ShopSetup(clientVersion,
							firstUse);
					// With a null listener the result is dropped, with no page, popup or stored
					// nickname, while an exception still reaches showNetworkError.
					if (listener != null) {
						if (setupdata == null) {
							showNetworkError(NetSetupForm.this);
						} else {
							// Stores the returned nickname in the settings before any popup or
							// page is shown.
							AppBase.getSettings().setNowplusUsername(
									setupdata.nowpNickname);

							if (setupdata.mustbeupdated)
								showMandatoryUpdate(NetSetupForm.this,
										setupdata.updatetitle, setupdata.updatetext,
										setupdata.updateUrl);
							else if (setupdata.updateUrl != null)
								showOptionalUpdate(NetSetupForm.this,
										setupdata.updatetitle, setupdata.updatetext,
										setupdata.updateUrl, setupdata.welcometext,
										setupdata.welcomemoreinfoUrl);
							else if (setupdata.welcometext != null) {
								listener.showWelcomePage(setupdata.welcometext,
										setupdata.welcomemoreinfoUrl);
							} else
								listener.showFirstPage();
						}
					}

				} catch (Exception e) {
					showNetworkError(NetSetupForm.this);
				}
			}
		};
		
		Thread thread = new Thread(runnable);
        thread.start();
	}
	
	static void showNetworkError(NetSetupForm form){
		form.setupError=true;
		AlertPopup popup = new AlertPopup(Localization.getL("NETWORK_ERROR"), Localization.getL("NETWORK_ERROR_TEXT"), false, true, false);
		popup.setListener(form);
		form.showPopup(popup);
	}
	
	static void showMandatoryUpdate(NetSetupForm form, final String updatetitle,final String updatetext, final String url){
		form.updateUrl=url;
		form.mandatoryUpdate=true;
		String title = Localization.getL("UPDATE_AVAILABLE");
		String text = Localization.getL("MANDATORY_UPDATE_TEXT");
		// A server-supplied title and text replace the localized defaults only when they are not
		// null.
		if (updatetitle!=null) title=updatetitle;
		if (updatetext!=null) text=updatetext;			
		AlertPopup popup= new AlertPopup(title, text, false, true, true,Localization.getL("ACCEPT"), null);
		popup.setListener(form);
		form.showPopup(popup);		
	}

	static void showOptionalUpdate(NetSetupForm form, final String updatetitle,final String updatetext,final String url, final String welcometext, final String welcomemoreinfourl){
		// Keeps the welcome data so that popUpCancel can still show the welcome page after the
		// optional update is declined.
		form.welcomeText=welcometext;
		form.welcomeMoreInfoUrl=welcomemoreinfourl;
		form.updateUrl=url;
		form.mandatoryUpdate=false;
		String title = Localization.getL("UPDATE_AVAILABLE");
		String text = Localization.getL("OPTIONAL_UPDATE_TEXT");
		if (updatetitle!=null) title=updatetitle;
		if (updatetext!=null) text=updatetext;			
		AlertPopup popup= new AlertPopup(title, text, false, true, true, Localization.getL("ACCEPT"), null);
		popup.setListener(form);
		form.showPopup(popup);		
	}
	@Override
	public void popUpCancel(){
		// Declining a mandatory update exits the application. Declining an optional one shows the
		// welcome page (if any), with its more-info url as its second argument, or else the first page.
		if (mandatoryUpdate){
			controller.exit();
		}else {
			if (welcomeText!=null) listener.showWelcomePage(welcomeText, welcomeMoreInfoUrl);
			else controller.showFirstPage();
		}
		super.popUpCancel();
	}

	public void popUpExit(String text) {
		// After a setup error only the listener is told, and it closes the application. Otherwise
		// the update URL is opened and the application exits.
		if (setupError) {
			listener.setupCallError(true);
			return;
		}
		controller.openUrl(updateUrl);
		super.popUpExit(text);
		controller.exit();
	}
}

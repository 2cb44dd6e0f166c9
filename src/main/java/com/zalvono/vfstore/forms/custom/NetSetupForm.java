package com.zalvono.vfstore.forms.custom;

import com.zalvono.vfstore.abstraction.Localization;
import com.zalvono.vfstore.data.SuperStoreAPI;
import com.zalvono.vfstore.interfaces.custom.IAppController;

/**
 * Wait screen for shop setup. It shows update or error popups and routes the user's choice.
 */
public class NetSetupForm extends EmptyWaitForm{
	NetSetupForm$INetSetupFormEvents listener;
	private boolean mandatoryUpdate=false;
	private String updateUrl;
	private String welcomeText;
	private String welcomeMoreInfoUrl;
	private boolean setupError=false;
	
	public NetSetupForm(IAppController controller, NetSetupForm$INetSetupFormEvents listener, final SuperStoreAPI api, final String touserhash, final boolean installonsdcard) {
		super(controller);
		this.listener=listener;
		// Setup starts inside the constructor, on a new thread.
		asyncSetup(api, touserhash, installonsdcard);
	}
	public void asyncSetup(final SuperStoreAPI api, final String touserhash, final boolean installonsdcard) {
		Runnable runnable = new NetSetupForm$1(this, api, touserhash, installonsdcard);
		
		Thread thread = new Thread(runnable);
        thread.start();
	}
	
	static void showNetworkError(NetSetupForm form){
		form.setupError=true;
		AlertPopup popup = new AlertPopup(Localization.getL("NETWORK_ERROR"), Localization.getL("NETWORK_ERROR_TEXT"), false, true, false);
		popup.setListener(form);
		form.showPopup(popup);
	}
	
	/**
	 * Non-null title and text from the server replace the localized defaults. mandatoryUpdate
	 * makes a cancel exit the application.
	 */
	static void showMandatoryUpdate(NetSetupForm form, final String updatetitle,final String updatetext, final String url){
		form.updateUrl=url;
		form.mandatoryUpdate=true;
		String title = Localization.getL("UPDATE_AVAILABLE");
		String text = Localization.getL("MANDATORY_UPDATE_TEXT");
		if (updatetitle!=null) title=updatetitle;
		if (updatetext!=null) text=updatetext;			
		AlertPopup popup= new AlertPopup(title, text, false, true, true,Localization.getL("ACCEPT"), null);
		popup.setListener(form);
		form.showPopup(popup);		
	}

	/**
	 * The welcome text is kept so the welcome page can still appear after the user declines the
	 * optional update.
	 */
	static void showOptionalUpdate(NetSetupForm form, final String updatetitle,final String updatetext,final String url, final String welcometext, final String welcomemoreinfourl){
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
		String url=null;
		if (mandatoryUpdate) url = updateUrl; else url = updateUrl;
		controller.openUrl(url);
		super.popUpExit(text);
		controller.exit();
	}
}

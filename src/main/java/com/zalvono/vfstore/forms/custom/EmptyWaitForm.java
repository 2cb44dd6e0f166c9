/*
 * Shows a please-wait screen with a loading bar, labelled with the localized CONN_SS text, and a
 * label reading "Shop: " plus the client version from the app settings. On disposal the loading
 * bar is released before the form itself.
 */
package com.zalvono.vfstore.forms.custom;

import com.zalvono.vfstore.AppBase;
import com.zalvono.vfstore.abstraction.Localization;
import com.zalvono.vfstore.controls.SvgTextLabel;
import com.zalvono.vfstore.controls.SvgVFLoadingBar;
import com.zalvono.vfstore.forms.GuiForm;
import com.zalvono.vfstore.interfaces.custom.IAppController;

public class EmptyWaitForm extends GuiForm {
    
    private SvgVFLoadingBar loadingBar;
    
    
	public EmptyWaitForm (IAppController appController) {
		super (appController, "/res/svg/PleaseWait.svg");
		
		loadingBar = SvgVFLoadingBar.create(image, Localization.getL("CONN_SS"));
		loadingBar.setVisible(true);
		addControl(loadingBar);
		
		addControl(new SvgTextLabel(findSvgElement("VersionTxt"), "Shop: " + AppBase.getSettings().getClientVersion()));
	}
	
	
	public void prepareForDispose() {
        loadingBar.prepareForDispose();	    
		super.prepareForDispose();
	}

}

package com.zalvono.vfstore.forms.custom;

import com.zalvono.vfstore.AppBase;
import com.zalvono.vfstore.data.SuperStoreAPI;
import com.zalvono.vfstore.data.SuperStoreAPI$SetupData;

/**
 * Runs ShopSetup off the calling thread. setupParam and setupFlag hold the form's touserhash and
 * installonsdcard values.
 */
class NetSetupForm$1 implements Runnable {
	private final SuperStoreAPI api;
	
	private final boolean setupFlag;

	NetSetupForm$1(NetSetupForm form, SuperStoreAPI api, String setupParam, boolean setupFlag) {
		this.form = form;
		this.api = api;
		this.setupParam = setupParam;
		this.setupFlag = setupFlag;
	}
	private final String setupParam;
	private final NetSetupForm form;
	public void run() {
		try {
			final SuperStoreAPI$SetupData setupdata = api.ShopSetup(setupParam,
					setupFlag);
			// With no listener, a successful result shows nothing at all.
			if (form.listener != null) {
				// A null result is treated the same as a network error.
				if (setupdata == null) {
					NetSetupForm.showNetworkError(form);
				} else {
					AppBase.getSettings().setNowplusUsername(
							setupdata.nowpNickname);

					// Precedence is: mandatory update, then optional update when updateUrl is
					// non-null, then the welcome page, then the first page.
					if (setupdata.mustbeupdated)
						NetSetupForm.showMandatoryUpdate(form,
								setupdata.updatetitle, setupdata.updatetext,
								setupdata.updateUrl);
					else if (setupdata.updateUrl != null)
						NetSetupForm.showOptionalUpdate(form,
								setupdata.updatetitle, setupdata.updatetext,
								setupdata.updateUrl, setupdata.welcometext,
								setupdata.welcomemoreinfoUrl);
					else if (setupdata.welcometext != null) {
						form.listener.showWelcomePage(setupdata.welcometext,
								setupdata.welcomemoreinfoUrl);
					} else
						form.listener.showFirstPage();
				}
			}

		} catch (Exception e) {
			// Any exception shows the network error popup, even when there is no listener.
			NetSetupForm.showNetworkError(form);
		}
	}
}

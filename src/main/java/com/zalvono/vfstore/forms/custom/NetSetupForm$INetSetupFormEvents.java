package com.zalvono.vfstore.forms.custom;

/**
 * Results reported by NetSetupForm. setupCallError is always called with true.
 */
public interface NetSetupForm$INetSetupFormEvents {
	void showFirstPage();

	void showWelcomePage(String welcometext, String welcomemoreinfourl);

	void setupCallError(boolean restart);
}

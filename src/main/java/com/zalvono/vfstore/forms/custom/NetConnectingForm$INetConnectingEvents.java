package com.zalvono.vfstore.forms.custom;

/**
 * Outcomes reported by NetConnectingForm. connectionError is called with true after the network
 * error popup has been dismissed.
 */
public interface NetConnectingForm$INetConnectingEvents {
	void successfullConnected();

	void connectionError(boolean restart);

	void showManualLogin();
}

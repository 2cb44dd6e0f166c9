package com.zalvono.vfstore.abstraction;

import javax.microedition.midlet.MIDlet;

/**
 * Server endpoint and debug values, read from the application descriptor (JAD) once at start.
 */
public class Configuration {

	/**
	 * Most pages the back history keeps; over it the oldest is dropped.
	 */
	public int MAX_HISTORY = 10;

	private String serverUrl;
	private String debugMsisdn;

	public Configuration(MIDlet midlet) {
		serverUrl = midlet.getAppProperty("SS-Server-URL");
		debugMsisdn = midlet.getAppProperty("SS-Debug-MSISDN");
		if (debugMsisdn != null && debugMsisdn.trim().length() == 0)
			debugMsisdn = null;
	}

	/**
	 * Base URL of the store server, ending in "/"; the call path is appended to it.
	 */
	public String getServerUrl() {
		return serverUrl;
	}

	/**
	 * Subscriber number sent as a debug header, or null for none.
	 */
	public String getDebugMsisdn() {
		return debugMsisdn;
	}
}

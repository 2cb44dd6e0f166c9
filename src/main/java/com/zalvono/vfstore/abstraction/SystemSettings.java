package com.zalvono.vfstore.abstraction;

import com.zalvono.vfstore.util.RMSInterface;
import com.zalvono.vfstore.util.RMSWrapper;

import javax.microedition.midlet.MIDlet;

/**
 * Device and client settings. Fixed values come from the application descriptor (JAD); the
 * first-start flag and the user name are kept across runs in the "settings" record store.
 */
public class SystemSettings {

	private static final String STORE_NAME = "settings";
	// record keys, at most 10 characters each
	private static final String KEY_FIRSTSTART = "firststart";
	private static final String KEY_USERNAME = "npusername";

	// touch distances in pixels
	private static final int CLICK_DISTANCE = 10;
	private static final int MIN_DRAG_DISTANCE = 8;

	private String platform;
	private String clientVersion;
	private String appId;
	private String appSecret;
	private int clientWidth;
	private int clientHeight;
	private RMSInterface store;

	public SystemSettings(MIDlet midlet) {
		platform = midlet.getAppProperty("SS-Platform");
		clientVersion = midlet.getAppProperty("MIDlet-Version");
		appId = midlet.getAppProperty("SS-App-Key");
		appSecret = midlet.getAppProperty("SS-App-Secret");
		if (appId == null)
			appId = "";
		if (appSecret == null)
			appSecret = "";
		store = new RMSWrapper(STORE_NAME);
	}

	public String getPlatform() {
		return platform;
	}

	public String getClientVersion() {
		return clientVersion;
	}

	public String getAppID() {
		return appId;
	}

	public String getAppSecret() {
		return appSecret;
	}

	public void setClientArea(int width, int height) {
		clientWidth = width;
		clientHeight = height;
	}

	/**
	 * True until setFirstStarted has been called on this device.
	 */
	public boolean isFirststart() {
		return store.getRecord(KEY_FIRSTSTART) == null;
	}

	/**
	 * The flag is stored with an empty value; a user name is never stored empty, so the two
	 * values never clash in the store (which keeps values unique).
	 */
	public void setFirstStarted() {
		if (store.getRecord(KEY_FIRSTSTART) == null)
			store.addRecord(KEY_FIRSTSTART, "");
	}

	public String getNowplusUsername() {
		return store.getRecord(KEY_USERNAME);
	}

	/**
	 * A null or empty name removes the stored one.
	 */
	public void setNowplusUsername(String name) {
		if (name == null || name.length() == 0) {
			store.removeRecord(KEY_USERNAME);
		} else if (store.setRecord(KEY_USERNAME, name) == RMSInterface.KEYNOTPRESENT) {
			store.addRecord(KEY_USERNAME, name);
		}
	}

	/**
	 * Largest move, in pixels along each axis, that still counts as a tap.
	 */
	public int getClickDistance() {
		return CLICK_DISTANCE;
	}

	/**
	 * Vertical move, in pixels, at which a press becomes a drag.
	 */
	public int getMinDragDistance() {
		return MIN_DRAG_DISTANCE;
	}
}

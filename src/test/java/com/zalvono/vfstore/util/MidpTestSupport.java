package com.zalvono.vfstore.util;

import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.MicroEmulator;
import org.microemu.RecordStoreManager;
import org.microemu.app.launcher.Launcher;
import org.microemu.util.MemoryRecordStoreManager;

/**
 * Lets MIDP code run in a plain JVM under the MicroEmulator classes: RecordStore goes to a fresh
 * in-memory record store manager, and getAppProperty answers from the given descriptor entries.
 */
public class MidpTestSupport implements MicroEmulator {

	private final RecordStoreManager recordStores = new MemoryRecordStoreManager();
	private final Hashtable properties = new Hashtable();

	/**
	 * Installs an emulator with empty record stores; properties are name/value pairs.
	 */
	public static void install(String... properties) {
		MidpTestSupport emulator = new MidpTestSupport();
		for (int i = 0; i + 1 < properties.length; i += 2)
			emulator.properties.put(properties[i], properties[i + 1]);
		MIDletBridge.setMicroEmulator(emulator);
	}

	/** A MIDlet to hand to code that reads descriptor properties. */
	public static class TestMIDlet extends MIDlet {
		protected void startApp() {
		}

		protected void pauseApp() {
		}

		protected void destroyApp(boolean unconditional) {
		}
	}

	public RecordStoreManager getRecordStoreManager() {
		return recordStores;
	}

	public Launcher getLauncher() {
		return null;
	}

	public String getAppProperty(String key) {
		return (String) properties.get(key);
	}

	public InputStream getResourceAsStream(String name) {
		return MidpTestSupport.class.getResourceAsStream(name);
	}

	public void notifyDestroyed(MIDletContext context) {
	}

	public void destroyMIDletContext(MIDletContext context) {
	}

	public int checkPermission(String permission) {
		return 1;
	}

	public boolean platformRequest(String url) {
		return false;
	}
}

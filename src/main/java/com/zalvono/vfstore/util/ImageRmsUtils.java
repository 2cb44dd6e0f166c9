package com.zalvono.vfstore.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Persistent PNG cache in one record store. Each record holds the key (UTF), the expiry time in
 * milliseconds since 1970 (long), width and height (int), the data length (int) and the PNG
 * bytes. A store that cannot be read or written behaves as an empty cache.
 */
public class ImageRmsUtils {

	private String storeName;
	private RecordStore store;
	// key -> Integer record id
	private Hashtable index = new Hashtable();

	public ImageRmsUtils(String storeName) {
		this.storeName = storeName;
		open();
	}

	/**
	 * Deletes the named record store, if there is one.
	 */
	public static void clearImageRecordStore(String storeName) {
		try {
			RecordStore.deleteRecordStore(storeName);
		} catch (RecordStoreException e) {
		}
	}

	/**
	 * Stores the image under key, replacing an earlier one; it expires expireSeconds from now.
	 */
	public void savePngImage(String key, byte[] data, int w, int h, int expireSeconds) {
		if (store == null)
			return;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length + key.length() + 24);
			DataOutputStream dos = new DataOutputStream(bos);
			dos.writeUTF(key);
			dos.writeLong(System.currentTimeMillis() + expireSeconds * 1000L);
			dos.writeInt(w);
			dos.writeInt(h);
			dos.writeInt(data.length);
			dos.write(data);
			dos.close();
			byte[] rec = bos.toByteArray();
			Integer id = (Integer) index.get(key);
			if (id != null) {
				store.setRecord(id.intValue(), rec, 0, rec.length);
			} else {
				index.put(key, new Integer(store.addRecord(rec, 0, rec.length)));
			}
		} catch (IOException e) {
		} catch (RecordStoreException e) {
		}
	}

	/**
	 * The image stored under key, or null when there is none or it has expired (an expired
	 * record is deleted).
	 */
	public RmsCachedImage loadPngFromRMS(String key) {
		Integer id = (Integer) index.get(key);
		if (store == null || id == null)
			return null;
		try {
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(store.getRecord(id.intValue())));
			dis.readUTF();
			long expires = dis.readLong();
			if (expires < System.currentTimeMillis()) {
				index.remove(key);
				store.deleteRecord(id.intValue());
				return null;
			}
			RmsCachedImage image = new RmsCachedImage();
			image.w = dis.readInt();
			image.h = dis.readInt();
			image.data = new byte[dis.readInt()];
			dis.readFully(image.data);
			return image;
		} catch (IOException e) {
			return null;
		} catch (RecordStoreException e) {
			return null;
		}
	}

	/**
	 * Empties the cache.
	 */
	public void clearAll() {
		close();
		clearImageRecordStore(storeName);
		open();
	}

	public void close() {
		index.clear();
		if (store != null) {
			try {
				store.closeRecordStore();
			} catch (RecordStoreException e) {
			}
			store = null;
		}
	}

	/**
	 * Opens the store and reads the key of every record into the index.
	 */
	private void open() {
		try {
			store = RecordStore.openRecordStore(storeName, true);
			RecordEnumeration records = store.enumerateRecords(null, null, false);
			while (records.hasNextElement()) {
				int id = records.nextRecordId();
				DataInputStream dis = new DataInputStream(new ByteArrayInputStream(store.getRecord(id)));
				index.put(dis.readUTF(), new Integer(id));
			}
			records.destroy();
		} catch (IOException e) {
		} catch (RecordStoreException e) {
		}
	}

	/**
	 * One cached PNG with the size it was requested at.
	 */
	public static class RmsCachedImage {
		public int w;
		public int h;
		public byte[] data;
	}
}

/*
 * Stores string values under short string keys in a MIDP record store, one record per key, and
 * keeps two in-memory tables: key to value and key to record id. The constructor opens or creates
 * the store, and loadIndex rebuilds both tables from every record. Lookups such as getRecord and
 * getRecordKey therefore never touch the store, while addRecord, setRecord and removeRecord write
 * the store first and then update the tables. Each record is the key padded with spaces to ten
 * characters, a '-' at index 10 and the value from index 11. Store errors surface as RMSException,
 * thrown unchecked.
 */
package com.zalvono.vfstore.util;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordFilter;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class RMSWrapper
  implements RMSInterface
{
  private String storeName;
  private RecordStore recordStore = null;
  /**
   * Key-to-value mirror of the store, filled by loadIndex and updated by each write.
   */
  private Hashtable records;
  /**
   * Key to record id, with the id held as a decimal string and parsed back with Integer.parseInt
   * before each store call.
   */
  private Hashtable recordIds;

  public RMSWrapper(String name)
  {
    this.storeName = name;
    this.recordStore = openRecordStore();
    loadIndex();
  }

  /**
   * The store is closed first because MIDP refuses to delete an open record store. The in-memory
   * tables are left as they were.
   */
  public void deleteRecordStore()
  {
    try
    {
      if (this.recordStore != null)
      {
        this.recordStore.closeRecordStore();
      }
      RecordStore.deleteRecordStore(this.storeName);
    } catch (RecordStoreNotFoundException e) {
      throw throwUnchecked(new RMSException(e.getMessage()));
    } catch (RecordStoreException e) {
      throw throwUnchecked(new RMSException(e.getMessage()));
    }
  }

  public String getRecordStoreName()
  {
    try {
      return this.recordStore.getName();
    } catch (RecordStoreNotOpenException e) {
      throw throwUnchecked(new RMSException(e.getMessage()));
    }
  }

  public int getNumRecords()
  {
    try {
      return this.recordStore.getNumRecords();
    } catch (RecordStoreNotOpenException e) {
      throw throwUnchecked(new RMSException(e.getMessage()));
    }
  }

  public int addRecord(String id, String data)
  {
    int recordId;
    // Values must be unique as well as keys. An equal value under any key returns
    // VALUEALREADYPRESENT before the key is checked.
    if (this.records.contains(data)) {
      return VALUEALREADYPRESENT;
    }
    if (this.records.containsKey(id)) {
      return KEYALREADYPRESENT;
    }
    try {
      // Keys longer than 10 characters would overrun the fixed field, so they get KEYTOOLONG.
      if (id.length() > 10) {
        return KEYTOOLONG;
      }
      // Example: key "abc" and value "x" give "abc" plus seven spaces, then "-x", twelve
      // characters in all.
      StringBuffer sb = new StringBuffer(11 + data.length());

      sb.insert(0, id);

      int i = id.length();
      // Pads with spaces from the end of the key up to index 9, so the '-' always lands at index
      // 10.
      while (i < 10)
      {
        sb.insert(i, " ");
        i++;
      }

      sb.insert(10, '-' + data);
      byte[] recData = sb.toString().getBytes();
      recordId = this.recordStore.addRecord(recData, 0, recData.length);
      // The tables are updated only after the store has accepted the record, so a failed add
      // leaves them unchanged.
      this.recordIds.put(id, String.valueOf(recordId));
      this.records.put(id, data);
    }
    catch (Exception e) {
      // Any failure, such as a full store, becomes an unchecked RMSException.
      throw throwUnchecked(new RMSException(e.getMessage()));
    }
    return recordId;
  }

  /**
   * Answers from memory only; an unknown key gives null.
   */
  public String getRecord(String id) {
    String data = null;
    if (this.records.containsKey(id)) {
      data = (String)this.records.get(id);
    }
    return data;
  }

  /**
   * Scans the table linearly and returns the first key found whose value equals the argument, or
   * null when none does.
   */
  public String getRecordKey(Object data) {
    String id = null;
    if (this.records.contains(data)) {
      Enumeration keys = this.records.keys();
      while (keys.hasMoreElements()) {
        String key = (String)keys.nextElement();
        if (this.records.get(key).equals(data)) {
          id = key;
          break;
        }
      }
    }
    return id;
  }

  /**
   * Returns 0 on success or KEYNOTPRESENT for an unknown key. Keeps the stored 11-character
   * prefix and replaces only the value.
   */
  public int setRecord(String id, String data)
  {
    try
    {
      if (!this.recordIds.containsKey(id)) {
        return KEYNOTPRESENT;
      }

      String recordId = (String)this.recordIds.get(id);

      byte[] value = this.recordStore.getRecord(Integer.parseInt(recordId));
      String s = new String(value, 0, value.length);
      // substring(0, 11) keeps the padded key and the '-', so setting "abc       -x" to "y" makes
      // the record "abc       -y".
      String prefix = s.substring(0, 11);
      prefix = prefix + data;
      byte[] recData = prefix.getBytes();
      this.recordStore.setRecord(Integer.parseInt(recordId), recData, 0, recData.length);
      this.records.put(id, data);

      return 0;
    } catch (Exception e) {
      throw throwUnchecked(new RMSException(e.getMessage()));
    }
  }

  /**
   * An unknown key is ignored. The record is deleted before the tables are updated, so if the
   * delete throws, both tables still hold the key.
   */
  public void removeRecord(String id)
  {
    if (this.recordIds.containsKey(id)) {
      String idr = (String)this.recordIds.get(id);
      try {
        this.recordStore.deleteRecord(Integer.parseInt(idr));
      } catch (RecordStoreException e) {
        throw throwUnchecked(new RMSException(e.getMessage()));
      }
      this.recordIds.remove(id);

      if (this.records.containsKey(id))
        this.records.remove(id);
    }
  }

  /**
   * Returns the live key-to-value table itself, so changes made through it alter what getRecord
   * returns.
   */
  public Hashtable listRecords() {
    return this.records;
  }

  public void closeRecordStore() {
    try {
      this.recordStore.closeRecordStore();
      this.recordStore = null;
    } catch (RecordStoreNotOpenException e) {
      throw throwUnchecked(new RMSException(e.getMessage()));
    } catch (RecordStoreException e) {
      throw throwUnchecked(new RMSException(e.getMessage()));
    }
  }

  public int getVersionRecordStore()
  {
    try {
      return this.recordStore.getVersion();
    } catch (RecordStoreNotOpenException e) {
      throw throwUnchecked(new RMSException(e.getMessage()));
    } catch (Exception e) {
      throw throwUnchecked(new RMSException(e.getMessage())); }
  }

  /**
   * Returns the value of the first record the enumeration yields whose whole text, key field
   * included, contains the argument, ignoring case. Gives null when nothing matches or the store
   * fails. With no comparator, the order of matches is not fixed.
   */
  public String getRecordByRecordStore(String name)
  {
    String value = null;
    Filter filter = new Filter(this, name);
    try
    {
      RecordEnumeration enu = this.recordStore.enumerateRecords(filter, null, false);
      if (enu.numRecords() <= 0) {
        value = null;
      }
      else {
        value = new String(enu.nextRecord());
        // Skips the ten-character key field and the '-'.
        value = value.substring(11);
      }
      enu.destroy();
    }
    catch (InvalidRecordIDException e) {
      value = null;
    } catch (RecordStoreNotOpenException e) {
      value = null;
    } catch (RecordStoreException e) {
      value = null;
    }
    return value;
  }

  private RecordStore openRecordStore()
  {
    try {

      return RecordStore.openRecordStore(this.storeName, true);
    } catch (RecordStoreFullException e) {
      throw throwUnchecked(new RMSException(e.getMessage()));
    } catch (RecordStoreNotFoundException e) {
      throw throwUnchecked(new RMSException(e.getMessage()));
    } catch (RecordStoreException e) {
      throw throwUnchecked(new RMSException(e.getMessage())); }
  }

  /**
   * Reads every record once: the first ten characters, trimmed, are the key, and everything after
   * index 10 is the value.
   */
  private void loadIndex()
  {
    try
    {
      this.recordIds = new Hashtable();
      this.records = new Hashtable();

      if (getNumRecords() > 0) {
        RecordEnumeration enumeration = this.recordStore.enumerateRecords(null, null, false);
        int recordId;
        while (enumeration.hasNextElement())
        {
          recordId = enumeration.nextRecordId();

          String record = new String(this.recordStore.getRecord(recordId));
          String id = record.substring(0, 10).trim();
          String data = record.substring(11);

          this.records.put(id, data);
          this.recordIds.put(id, String.valueOf(recordId));
        }
        enumeration.destroy();
      }
    }
    catch (Exception e) {
      throw throwUnchecked(new RMSException(e.getMessage()));
    }
  }

  // Rethrows a checked exception without declaring it in the method signature
  private static <T extends Throwable> RuntimeException throwUnchecked(Throwable thrown) throws T {
    // The cast to T is erased, so the Throwable is thrown as it is. Declaring a RuntimeException
    // return type lets callers write throw throwUnchecked(...) to satisfy the compiler, though the
    // method never returns.
    throw (T) thrown;
  }

  /**
   * Matches any record whose text contains the keyword, with both lower-cased first.
   */
  static class Filter
    implements RecordFilter
  {
    private String keyword = null;
    private ByteArrayInputStream buffer = null;
    private DataInputStream reader = null;

    public Filter(RMSWrapper wrapper, String filterName) {
      this.keyword = filterName.toLowerCase();
    }

    public boolean matches(byte[] candidate) {
      boolean result = false;
      String res = new String(candidate);
      res = res.toLowerCase();
      if (res != null)
      {
        if (res.indexOf(this.keyword) == -1) {
          result = false;
        } else {
          result = true;
        }
      }
      return result;
    }

    public void filterClose() {
    }
  }
}

/*
 * Contract for a string-keyed store of string values, with record-store operations such as
 * version, listing, removal, closing and deletion.
 */
package com.zalvono.vfstore.util;

import java.util.Hashtable;

public abstract interface RMSInterface
  {
    /**
     * Negative status codes, so they cannot be mistaken for a record id from addRecord or for the
     * 0 that setRecord gives on success.
     */
    public static final int VALUEALREADYPRESENT = -1;
    public static final int KEYALREADYPRESENT = -2;
    public static final int KEYNOTPRESENT = -3;
    public static final int KEYTOOLONG = -4;

    public abstract int getNumRecords();

    public abstract int addRecord(String key, String value);

    public abstract int getVersionRecordStore();

    public abstract int setRecord(String key, String value);

    public abstract String getRecordStoreName();

    public abstract String getRecord(String key);

    public abstract String getRecordKey(Object value);

    public abstract String getRecordByRecordStore(String keyword);

    public abstract Hashtable listRecords();

    public abstract void removeRecord(String key);

    public abstract void closeRecordStore();

    public abstract void deleteRecordStore();

    /**
     * Checked exception for store failures.
     */
    public static class RMSException extends Exception
    {
      public RMSException(String s)
      {
        super(s);
      }
    }
  }

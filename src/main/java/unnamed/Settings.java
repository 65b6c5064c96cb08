/*
 * Keeps each setting as record 1 of an RMS record store named after its key, creating the store on
 * first use. Both get and put open and close the store on every call. Errors are only printed
 * through the Settings(Exception) constructor, so get falls back to "" and put leaves the value
 * unchanged.
 */
package unnamed;

import javax.microedition.rms.RecordStore;

/**
 * Text values kept in RMS, one record store a key, so they last across starts.
 */
public final class Settings {
	public Settings(Exception exception) {
		exception.printStackTrace();
	}

	public static String get(String key) {
		try {
			RecordStore store = RecordStore.openRecordStore(key, true);
			// An empty store, as for a key never put, yields null here and so "" below.
			byte[] data = store.getNumRecords() > 0 ? store.getRecord(1) : null;
			store.closeRecordStore();
			if (data != null) return new String(data, "UTF-8");
		} catch (Exception exception) {
			new Settings(exception);
		}
		return "";
	}

	public static void put(String key, String value) {
		try {
			RecordStore store = RecordStore.openRecordStore(key, true);
			byte[] data = value.getBytes("UTF-8");
			// Only record 1 is used: the first put adds it and later puts overwrite it.
			if (store.getNumRecords() > 0) store.setRecord(1, data, 0, data.length);
			else store.addRecord(data, 0, data.length);
			store.closeRecordStore();
		} catch (Exception exception) {
			new Settings(exception);
		}
	}
}

/*
 * Reads and writes one preference holding the time history was last cleared, as epoch
 * milliseconds, with 0 meaning never cleared.
 */
package app.storage;

import app.prefs.PrefsStore;

public class ClearedHistoryPrefs {
	private static final String PREF_KEY_CLEARED_HISTORY_TIME = "PREF_KEY_CLEARED_HISTORY_TIME";
	public static long getClearedHistoryTime() {
		return PrefsStore.prefs().getLong(PREF_KEY_CLEARED_HISTORY_TIME, 0);
	}
	public static void setClearedHistoryTime() {
		PrefsStore.prefs().putLong(PREF_KEY_CLEARED_HISTORY_TIME, System.currentTimeMillis());
	}

}

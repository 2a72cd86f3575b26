/*
 * Reads and writes three settings in the private settings file, opened again on each call through
 * AppContext, so it needs the application created first. Each setter commits synchronously, so a
 * getter called right after returns the new value, as the settings tests rely on.
 */
package leqi.app.twod.edu.utils;

import android.content.Context;
import android.content.SharedPreferences;

import leqi.app.twod.edu.AppContext;

/**
 * The user's settings, kept in the app's SharedPreferences.
 */
public class SharedPreferencesUtil {

	private static final String PREFS_NAME = "settings";
	private static final String SETTING_PLAY = "setting_play";
	private static final String SETTING_DOWNLOAD = "setting_download";
	private static final String SLEEP_TIME = "sleep_time";

	private static SharedPreferences prefs() {
		return AppContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** Whether videos play only on Wi-Fi; off until the user turns it on. */
	public static boolean getSettingPlay() {
		return prefs().getBoolean(SETTING_PLAY, false);
	}

	public static void setSettingPlay(boolean onlyOnWifi) {
		prefs().edit().putBoolean(SETTING_PLAY, onlyOnWifi).commit();
	}

	public static boolean getSettingDownload() {
		return prefs().getBoolean(SETTING_DOWNLOAD, false);
	}

	public static void setSettingDownload(boolean onlyOnWifi) {
		prefs().edit().putBoolean(SETTING_DOWNLOAD, onlyOnWifi).commit();
	}

	/** Seconds until the sleep broadcast; 0 for none. */
	public static int getSleepTime() {
		// Read by AppContext.startSleepTimer each time the timer is restarted.
		return prefs().getInt(SLEEP_TIME, 0);
	}

	public static void setSleepTime(int seconds) {
		prefs().edit().putInt(SLEEP_TIME, seconds).commit();
	}
}

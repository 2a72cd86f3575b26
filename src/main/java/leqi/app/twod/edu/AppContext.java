/*
 * Starts xUtils and keeps the one application instance that the static helpers reach through
 * getContext, so none of them may run before onCreate. It also owns a one-shot sleep timer on a
 * handler: startSleepTimer cancels any pending run, reads the stored seconds and posts a task that
 * broadcasts ACTION_SLEEP once when the delay ends.
 */
package leqi.app.twod.edu;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import leqi.app.twod.edu.utils.SharedPreferencesUtil;

import org.xutils.x;

/**
 * The application: sets up xUtils and keeps the context that the static helpers use. It also runs
 * the sleep timer, which outlives the screens.
 */
public class AppContext extends Application {

	/** Sent when the sleep time is up; VideoActivity waits for it. */
	public static final String ACTION_SLEEP = "com.leqi.duoduo.dheg.timmertask";

	/**
	 * Set in onCreate; getContext returns null and startSleepTimer fails until then.
	 */
	private static AppContext instance;

	private final Handler mHandler = new Handler();
	private final Runnable mSleepTask = new Runnable() {
		@Override public void run() {
			sendBroadcast(new Intent(ACTION_SLEEP));
		}
	};

	@Override public void onCreate() {
		super.onCreate();
		instance = this;
		x.Ext.init(this);
	}

	public static Context getContext() {
		return instance;
	}

	/**
	 * Starts the sleep timer anew from the stored sleep time, dropping the one before; 0 stops it.
	 */
	public static void startSleepTimer() {
		instance.mHandler.removeCallbacks(instance.mSleepTask);
		int seconds = SharedPreferencesUtil.getSleepTime();
		if (seconds > 0) {
			// The long factor keeps large stored values from overflowing int; 1800 seconds posts a
			// delay of 1,800,000 ms.
			instance.mHandler.postDelayed(instance.mSleepTask, seconds * 1000L);
		}
	}
}

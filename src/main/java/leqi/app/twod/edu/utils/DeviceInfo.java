/*
 * Static device helpers that read through AppContext's context, so they work only after the
 * application's onCreate.
 */
package leqi.app.twod.edu.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import leqi.app.twod.edu.AppContext;

public class DeviceInfo {

	/**
	 * 0 without a connection, 1 on Wi-Fi, 2 on any other network.
	 */
	public static int getNetworkType() {
		ConnectivityManager manager = (ConnectivityManager) AppContext.getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}

	public static int dipToPixels(int dip) {
		// Adding 0.5 before the int cast rounds to nearest: 3 dip at density 1.5 gives 4.5 + 0.5 =
		// 5 pixels.
		return (int) (dip * AppContext.getContext().getResources().getDisplayMetrics().density + 0.5f);
	}
}

/*
 * Starts SettingActivity with a plain explicit intent that carries no extras.
 */
package leqi.app.twod.edu.utils;

import android.content.Context;
import android.content.Intent;

import leqi.app.twod.edu.ui.SettingActivity;

public class IntentHelper {

	public static void toSettingActivity(Context context) {
		context.startActivity(new Intent(context, SettingActivity.class));
	}
}

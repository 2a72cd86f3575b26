/*
 * Makes a view visible; the caller must pass a non-null view.
 */
package leqi.app.twod.edu.utils;

import android.view.View;

public class Helper {

	public static void showView(View view) {
		view.setVisibility(View.VISIBLE);
	}
}

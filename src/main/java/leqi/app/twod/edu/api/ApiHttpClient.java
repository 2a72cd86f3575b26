/*
 * Builds GET requests to HOST with their query parameters and hands them to xUtils, which reports
 * to the given callback. Every call overwrites the one shared handle, so cancel reaches only the
 * most recent request, and an earlier one still running keeps going and still reports.
 */
package leqi.app.twod.edu.api;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Calls to the app's API, through xUtils http. Answers arrive on the main thread as JSON text.
 */
public class ApiHttpClient {

	public static final String HOST = "http://api.kidsapp.example";

	/** The latest request, for cancel(). */
	private static Callback.Cancelable request;

	/** The episodes of an item: a JSON array of {id, title, thumb}. */
	public static void getArticleList(int aid, int type, Callback.CommonCallback<String> callback) {
		RequestParams params = new RequestParams(HOST + "/api/articles");
		params.addQueryStringParameter("aid", String.valueOf(aid));
		params.addQueryStringParameter("type", String.valueOf(type));
		// Storing the new handle replaces the earlier one without cancelling it.
		request = x.http().get(params, callback);
	}

	/** An episode's stream: {url, size, sec}. */
	public static void getVideoUrl(int id, Callback.CommonCallback<String> callback) {
		RequestParams params = new RequestParams(HOST + "/api/videourl");
		params.addQueryStringParameter("id", String.valueOf(id));
		request = x.http().get(params, callback);
	}

	/** Cancels the latest request if it is still running. */
	public static void cancel() {
		if (request != null) {
			request.cancel();
			request = null;
		}
	}
}

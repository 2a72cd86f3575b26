/*
 * Keeps one lazily created android-async-http client behind getInstance, so every caller shares
 * the same client; get only forwards the URL, parameters and handler to it.
 */
package org.cymezo.com;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * The app's single android-async-http client.
 */
public class AsyncRequest {

	private static AsyncRequest _instance = null;
	private final AsyncHttpClient mClient = new AsyncHttpClient();

	public static AsyncRequest getInstance() {
		if (_instance == null) {
			_instance = new AsyncRequest();
		}
		return _instance;
	}

	public void get(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
		mClient.get(url, params, responseHandler);
	}
}

/*
 * Answers connectivity questions from the active NetworkInfo and wraps HttpClientUtil.doGet to
 * return a GET's body text.
 */
package app.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.apache.http.Header;
import org.apache.http.NameValuePair;

public class NetworkUtil {
	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no ConnectivityManager the info is null, so both checks below answer false.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		// Needs a connection that is actually up, whereas isNetworkAvailable only needs one to be
		// possible.
		return info != null && info.isConnected();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isAvailable();
	}

	/** GET 请求，返回响应文本；请求失败时返回 null */
	public static String request(String url, Header[] headers, NameValuePair[] params) {
		HttpResult result = HttpClientUtil.doGet(url, headers, params);
		// A null result from doGet stays null.
		return result == null ? null : result.getText();
	}
}

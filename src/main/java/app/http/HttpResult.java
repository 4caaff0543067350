/*
 * Snapshot of an HTTP response. Cookies, headers, status code and the full body bytes are all
 * taken in the constructor, so the object stays usable after the request is aborted. getText
 * decodes the stored bytes on each call.
 */
package app.http;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.util.EntityUtils;

public class HttpResult {
	private byte[] body;

	private Cookie[] cookies;

	private Header[] headers;

	/**
	 * Stays -1 when the constructor gets no response.
	 */
	private int statusCode = -1;


	@SuppressWarnings("unused")
	public HttpResult(HttpResponse response, CookieStore cookieStore) {
		if (cookieStore != null) {
			List<Cookie> cookieList = new ArrayList<Cookie>();
			cookieList.addAll(cookieStore.getCookies());
			// The store's cookies are put into a new array, so cookies added to or removed from
			// the store later don't show here.
			cookies = cookieList.toArray(new Cookie[0]);
		}

		if (response != null) {
			headers = response.getAllHeaders();
			statusCode = response.getStatusLine().getStatusCode();
			System.out.println(statusCode);
			try {
				HttpEntity entity = response.getEntity();
				// A read failure is logged and leaves body null, which makes getText return null.
				if (entity != null)
					body = EntityUtils.toByteArray(entity);
			} catch (IOException e) {
				Log.e("error", Log.getStackTraceString(e));
			}
		}
	}

	public String getText() {
		return getText("UTF-8");
	}

	public String getText(String charset) {
		String result = null;
		if (body != null) {
			// A null or empty charset falls back to UTF-8. An unsupported charset is logged and
			// yields null.
			if (TextUtils.isEmpty(charset))
				charset = "utf-8";
			try {
				result = new String(body, charset);
			} catch (UnsupportedEncodingException e) {
				Log.e("HttpResult", e.getMessage());
				Log.e("error", Log.getStackTraceString(e));
			}
		}
		return result;
	}

	public int getStatusCode() {
		return statusCode;
	}

	@Override
	public String toString() {
		return "HttpResult [cookies=" + Arrays.toString(cookies) + ", headers=" + Arrays.toString(headers) + ", response=" + getText("utf-8") + ", statuCode=" + statusCode + "]";
	}


}

/*
 * Static helpers that send GET and POST requests through one lazily built DefaultHttpClient shared
 * by every call. Each call writes its socket timeout into the shared client's parameters, and it
 * either installs a new cookie store holding the given cookies or clears the current one, so both
 * settings stay on the client. The response is wrapped in an HttpResult, which reads the whole
 * body, and the request is then aborted in finally. Any exception is logged and turns into a null
 * result, so callers must check for null.
 */
package app.http;

import android.util.Log;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class HttpClientUtil {

	/**
	 * Shared client built by getClient. Every request reuses it and its connection pool.
	 */
	private static DefaultHttpClient client = null;

	public static HttpResult doGet(String url, Header[] headers, NameValuePair[] nameValuePairs) {
		// Defaults to no cookies and a 30-second socket timeout.
		return doGet(url, headers, nameValuePairs, null, 30000);
	}

	public static HttpResult doGet(String url, Header[] headers, NameValuePair[] nameValuePairs, Cookie[] cookies, int timeout) {
		client = getClient();
		// Replaces the 30-second socket timeout from getClient for this request and any later one.
		client.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, timeout);
		String params = "?";
		HttpGet get = new HttpGet();
		client.setRedirectHandler(new DefaultRedirectHandler());
		try {
			if (nameValuePairs != null && nameValuePairs.length > 0) {
				StringBuilder sb = new StringBuilder();
				sb.append(params);
				for (int i = 0; i < nameValuePairs.length; i++) {
					// Builds the query as "?" plus URL-encoded name=value pairs joined by '&'. For
					// example, (q, "a b") and (p, "1") give "?q=a+b&p=1", which is appended to the
					// URL as given.
					if (i > 0)
						sb.append("&");
					sb.append(String.format("%s=%s", URLEncoder.encode(nameValuePairs[i].getName(), "UTF-8"), URLEncoder.encode(nameValuePairs[i].getValue(), "UTF-8")));
				}
				url = url + sb.toString();
			}
			get.setURI(new URI(url));
			if (headers != null && headers.length > 0) {
				get.setHeaders(headers);
			}

			if (cookies != null && cookies.length > 0) {
				BasicCookieStore store = new BasicCookieStore();
				store.addCookies(cookies);
				client.setCookieStore(store);
			} else {
				// Without cookies the store is emptied, so cookies kept from an earlier response
				// are not sent with this request.
				client.getCookieStore().clear();
			}

			HttpResponse response = client.execute(get);
			// HttpResult takes the cookie store's contents, including cookies set by this
			// response, and reads the body before the finally block aborts the request.
			return new HttpResult(response, client.getCookieStore());
		} catch (IOException e) {
			Log.e("error", Log.getStackTraceString(e));
		} catch (URISyntaxException e) {
			Log.e("error", Log.getStackTraceString(e));
		} catch (Exception e) {
			Log.e("error", Log.getStackTraceString(e));
		} finally {
			get.abort();
		}
		return null;
	}

	public static DefaultHttpClient getClient() {
		if (null == client) {
			HttpParams params = new BasicHttpParams();
			// 设置一些基本参数
			HttpProtocolParams.setHttpElementCharset(params, "UTF-8");
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");
			HttpProtocolParams.setUseExpectContinue(params, true);
			HttpProtocolParams.setUserAgent(params, MyApp.User_Agent);

			// 超时设置
			/* 从连接池中取连接的超时时间 */
			ConnManagerParams.setTimeout(params, 2000);
			/* 连接超时 */
			HttpConnectionParams.setConnectionTimeout(params, 5000);
			/* 请求超时 */
			HttpConnectionParams.setSoTimeout(params, 30000);
			// 设置我们的HttpClient支持HTTP和HTTPS两种模式
			SchemeRegistry schReg = new SchemeRegistry();
			// Only these two schemes are registered: plain sockets on port 80 and the library's
			// default SSL factory on 443.
			schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

			// 使用线程安全的连接管理来创建HttpClient
			ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params, schReg);
			client = new DefaultHttpClient(conMgr, params);
			// Retries a failed request up to three times, including requests whose content was
			// already sent.
			client.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(3, true));
		}
		return client;
	}

	public static HttpResult doPost(String url, Header[] headers, NameValuePair[] nameValuePairs) {
		return doPost(url, headers, nameValuePairs, null, 30000);
	}

	public static HttpResult doPost(String url, Header[] headers, NameValuePair[] nameValuePairs, Cookie[] cookies, int timeout) {
		client = getClient();
		client.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, timeout);
		HttpPost post = new HttpPost(url);
		try {
			// 设置参数
			if (nameValuePairs != null && nameValuePairs.length > 0) {
				List<NameValuePair> list = new ArrayList<NameValuePair>();
				for (NameValuePair nvp : nameValuePairs) {
					list.add(nvp);
				}

				// Parameters go in a UTF-8 application/x-www-form-urlencoded body rather than in
				// the URL.
				post.setEntity(new UrlEncodedFormEntity(list, HTTP.UTF_8));
			}
			if (headers != null && headers.length > 0) {
				post.setHeaders(headers);
			}

			if (cookies != null && cookies.length > 0) {
				BasicCookieStore store = new BasicCookieStore();
				store.addCookies(cookies);
				client.setCookieStore(store);
			} else {
				client.getCookieStore().clear();
			}

			HttpResponse response = client.execute(post);
			return new HttpResult(response, client.getCookieStore());
		} catch (IOException e) {
			Log.e("error", Log.getStackTraceString(e));
		} catch (Exception e) {
			Log.e("error", Log.getStackTraceString(e));
		} finally {
			post.abort();
		}
		return null;
	}
}

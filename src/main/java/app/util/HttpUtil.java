/*
 * Two HttpURLConnection helpers: readUrlText fetches a page body as text and throws unless the
 * response is 200, and isUrlReachable reports whether a connection answers 200, returning false on
 * any error. The constructor writes the runtime class's simple name into a static field that all
 * instances share.
 */
package app.util;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {

	private int connectTimeoutMs = 15000;
	private int readTimeoutMs = 10000;
	protected static String className;
	protected static String httpSpName = "httpsp";
	protected boolean enabled = false;

	public HttpUtil() {
		className = getClass().getSimpleName();
	}

	/**
	 * 读取网络链接
	 * 
	 * @param urlString
	 * @return
	 */
	public String readUrlText(String urlString,boolean isLong) throws IOException {
		// isLong only adds an 8 s connect timeout; otherwise the connection's default connect
		// timeout applies, while the read timeout is always 5 s.
		URL url = new URL(urlString);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		if(isLong){
			connection.setConnectTimeout(8000);
		}
		connection.setReadTimeout(5000);
		if (HttpURLConnection.HTTP_OK != connection.getResponseCode()) {
			throw new IOException("not --直接地址不可连接!！－－》");
		}
		InputStreamReader in = new InputStreamReader(
				connection.getInputStream());
		BufferedReader bufferedReader = new BufferedReader(in);
		StringBuffer buffer = new StringBuffer();
		String line = "";
		// readLine strips line terminators, so lines are joined with no separator: "a\nb" becomes
		// "ab".
		while ((line = bufferedReader.readLine()) != null) {
			buffer.append(line);
		}
		String data = buffer.toString();
		if (connection != null) {
			connection.disconnect();
		}
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				Log.e("error", Log.getStackTraceString(e));
			}
		}
		return data;
	}

	/**
	 * 判断网络链接是否可以访问
	 * 
	 * @param urlString
	 * @return
	 */
	public boolean isUrlReachable(String urlString) {

		// Only strings starting with "http" are tried, which includes https; a malformed URL or a
		// timeout lands in the catch block and leaves false.
		boolean reachable = false;

		// 首先检测string连接是不是一个合法的url

		if (TextUtils.isEmpty(urlString) || !urlString.startsWith("http"))
			return false;

		URL url = null;

		HttpURLConnection urlConnection = null;

		try {

			url = new URL(urlString);

			urlConnection = (HttpURLConnection) url.openConnection();

			urlConnection.setConnectTimeout(5000);

			urlConnection.setReadTimeout(5000);

			urlConnection.connect();// 连接

			// Any code other than 200, including redirects or other 2xx codes, counts as
			// unreachable.
			reachable = urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK;

		} catch (Exception e) {

			e.printStackTrace();

		}

		return reachable;
	}
}

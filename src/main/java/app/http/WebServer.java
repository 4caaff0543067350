package app.http;

import java.util.Map;

/**
 * MyApp.server: the request headers of the link being resolved (MyApp.setWebServerHeader). No
 * local proxy runs (MyApp.proxy is off), so a stream's proxy address is its own.
 */
public class WebServer {
	public Map<String, String> headers;

	public String getProxyUrl(String url) {
		return url;
	}
}

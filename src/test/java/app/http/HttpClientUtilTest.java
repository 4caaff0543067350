/*
 * Each test gets a new loopback HttpServer on a free port that records every raw query string in
 * arrival order. One test checks that a value holding spaces, an ampersand, an equals sign and
 * non-ASCII text reaches the server as one whole parameter; the other checks a bodyless 204 result
 * and that a fetch after the server stops returns null.
 */
package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import standin.HostTestRunner;

/** The app's GET (HttpClientUtil, behind MyApp.curl) against a server on this machine: /none answers 204, others "ok". */
@RunWith(HostTestRunner.class)
public class HttpClientUtilTest {
	private HttpServer server;
	private final List<String> queries = new ArrayList<>();

	@Before
	public void serve() throws Exception {
		// Port 0 lets the system pick a free port, which url() reads back from the server.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			queries.add(ex.getRequestURI().getRawQuery());
			boolean none = ex.getRequestURI().getPath().equals("/none");
			// A length of -1 tells HttpServer there is no body, as a 204 needs; 2 is the byte
			// length of "ok".
			ex.sendResponseHeaders(none ? 204 : 200, none ? -1 : 2);
			if (!none)
				ex.getResponseBody().write("ok".getBytes());
			ex.close();
		});
		server.start();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	@Test
	public void aParameterValueReachesTheServerWhole() {
		HttpResult r = HttpClientUtil.doGet(url("/epg"), null,
				new NameValuePair[] { new BasicNameValuePair("c", "CCTV 1&x=y 中央") });
		assertNotNull(r);
		assertEquals("ok", r.getText());
		// Parsing the raw query as UTF-8 proves the value was percent-encoded: an unescaped & or =
		// would have split it into more pairs.
		List<NameValuePair> sent = URLEncodedUtils.parse(queries.get(0), StandardCharsets.UTF_8);
		assertEquals(1, sent.size());
		assertEquals("CCTV 1&x=y 中央", sent.get(0).getValue());
	}

	@Test
	public void aReplyWithoutBodyIsAResultAndAFailedFetchIsNull() {
		HttpResult r = HttpClientUtil.doGet(url("/none"), null, null);
		assertNotNull(r);
		assertEquals(204, r.getStatusCode());
		assertNull(r.getText());
		// With the server stopped the connection fails, and MyApp.curl reports that as null.
		server.stop(0);
		assertNull(MyApp.curl(url("/epg")));
	}
}

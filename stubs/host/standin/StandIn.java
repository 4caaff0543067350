package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Executors;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Stand-in for the app's servers (channel list, update, bind, market, EPG, IP lookup, replay,
 * subtitles): a static-file HTTP server on 127.0.0.1:80 that answers http://HOST/PATH from
 * DATA/HOST/PATH (the query is ignored unless a file named PATH?QUERY exists). Each HOST that
 * the data dir names resolves to 127.0.0.1 through the hosts file given by -Djdk.net.hosts.file;
 * other hosts fail as offline. Streams play under the host's MediaPlayer when this server serves
 * their address, and fail otherwise.
 */
public class StandIn {
	/** Setting: the data dir (default stubs/server/data). */
	public static final String DATA = "standin.data";
	/** Setting: the update-check address that the native GetList answers. */
	public static final String UPDATE = "standin.update";
	public static final String UPDATE_DEFAULT = "http://update.example/update.json";
	private static HttpServer server;

	/** Serves the given data dir (null: the setting or its default) and lets streams play. */
	public static synchronized void start(File data) throws IOException {
		if (data == null)
			data = new File(System.getProperty(DATA, "stubs/server/data"));
		System.setProperty(DATA, data.getAbsolutePath());
		StringBuilder hosts = new StringBuilder("127.0.0.1 localhost\n");
		File[] dirs = data.listFiles(File::isDirectory);
		if (dirs != null)
			for (File d : dirs)
				hosts.append("127.0.0.1 ").append(d.getName()).append('\n');
		String hostsFile = System.getProperty("jdk.net.hosts.file");
		if (hostsFile != null)
			Files.write(new File(hostsFile).toPath(), hosts.toString().getBytes("UTF-8"));
		if (server == null) {
			try {
				server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
				server.createContext("/", StandIn::answer);
				server.setExecutor(Executors.newCachedThreadPool());
				server.start();
			} catch (BindException e) {
				// another class loader of this JVM serves already; it reads the same setting
			}
		}
		ShadowMediaPlayer.setMediaInfoProvider(StandIn::mediaInfo);
	}

	/** A copy of the default data dir that a test may change. */
	public static File freshData() throws IOException {
		File copy = Files.createTempDirectory("standin").toFile();
		Path from = new File("stubs/server/data").toPath();
		try (java.util.stream.Stream<Path> all = Files.walk(from)) {
			for (Path p : (Iterable<Path>) all::iterator)
				if (!p.equals(from))
					Files.copy(p, copy.toPath().resolve(from.relativize(p).toString()));
		}
		return copy;
	}

	static File fileFor(String host, String path, String query) {
		File root = new File(System.getProperty(DATA), host);
		if (query != null) {
			File withQuery = new File(root, path + "?" + query);
			if (withQuery.isFile())
				return withQuery;
		}
		return new File(root, path);
	}

	private static void answer(HttpExchange ex) throws IOException {
		String host = ex.getRequestHeaders().getFirst("Host");
		if (host != null && host.indexOf(':') > 0)
			host = host.substring(0, host.indexOf(':'));
		File f = fileFor(host, ex.getRequestURI().getPath(), ex.getRequestURI().getRawQuery());
		if (!f.isFile()) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		byte[] body = Files.readAllBytes(f.toPath());
		ex.sendResponseHeaders(200, "HEAD".equals(ex.getRequestMethod()) ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		if (!"HEAD".equals(ex.getRequestMethod()))
			out.write(body);
		out.close();
	}

	/** A stream prepares when the server serves its address; null makes setDataSource fail. */
	private static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource ds) {
		try {
			Field f = DataSource.class.getDeclaredField("dataSource");
			f.setAccessible(true);
			HttpURLConnection c = (HttpURLConnection) new URL((String) f.get(ds)).openConnection();
			c.setRequestMethod("HEAD");
			c.setConnectTimeout(2000);
			boolean served = c.getResponseCode() == 200;
			c.disconnect();
			return served ? new ShadowMediaPlayer.MediaInfo(600000, 100) : null;
		} catch (Exception e) {
			return null;
		}
	}
}

/*
 * Checks LiveUrlResolver: request headers built from MyApp's Referer and Cookie settings,
 * video-site links looked up through a JSON answer served from the data directory, empty results
 * for an error answer or unusable plugin jars, and the handling of p2p, prefixed and
 * percent-encoded addresses.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import standin.HostTestRunner;

import app.http.MyApp;
import standin.StandIn;

@RunWith(HostTestRunner.class)
public class LiveUrlResolverTest {
	@Test
	public void buildsHeadersFromTheRefererRangeAndCookieRules() {
		// Entries are split on "|": one with "@" gives a host and the Referer to send for it, one
		// without "@" sends the URL itself as Referer, as the b.example check below shows.
		MyApp.Live_Referer = "a.example@http://ref.example/|b.example";
		MyApp.LiveCookie = "k=v";
		Map<String, String> h = new LiveUrlResolver().resolveHeaders("http://a.example/live.gslb.letv.com/gslb", null);
		assertEquals("http://ref.example/", h.get("Referer"));
		assertEquals("bytes=", h.get("Range"));
		assertEquals("k=v", h.get("Cookie"));
		assertEquals("http://b.example/1", new LiveUrlResolver().resolveHeaders("http://b.example/1", null).get("Referer"));
		// A URL that matches no rule gets no Range header.
		assertFalse(new LiveUrlResolver().resolveHeaders("http://c.example/1", null).containsKey("Range"));
	}

	@Test
	public void videoSiteLinkGoesThroughTheBudingApi() throws Exception {
		File data = StandIn.freshData();
		File answer = new File(data, "api.buding.tv/v2/base/playlink/get_playinfo");
		answer.getParentFile().mkdirs();
		// With video_url empty, the playlist's urls come back in order joined by commas.
		Files.write(answer.toPath(), ("{\"video_url\":\"\",\"extra\":{\"playlist\":[{\"url\":\"http://v.example/1.mp4\"},"
				+ "{\"url\":\"http://v.example/2.mp4\"}]}}").getBytes("UTF-8"));
		StandIn.start(data);
		assertEquals("http://v.example/1.mp4,http://v.example/2.mp4", new LiveUrlResolver().resolveVideoSiteUrl("http://v.youku.com/x"));
	}

	@Test
	public void anErrorAnswerOrAMissingPluginGivesNothing() throws Exception {
		File data = StandIn.freshData();
		// The host folder exists but holds no answer file, which the resolver gets as an error and
		// turns into an empty string.
		new File(data, "api.buding.tv").mkdir();
		StandIn.start(data);
		LiveUrlResolver resolver = new LiveUrlResolver();
		assertEquals("", resolver.resolveVideoSiteUrl("http://v.youku.com/x"));
		assertEquals("", resolver.resolvePortalUrl("http://stream.live.example/portal/1"));
		assertEquals("", resolver.finalizeUrl(""));
		File files = MyApp.getApp().getFilesDir();
		// A one-byte file sits where each plugin jar is looked for, and both plugin calls still
		// return an empty string.
		Files.write(new File(files, "http43.jar").toPath(), new byte[] { 1 });
		Files.write(new File(files, "http47.jar").toPath(), new byte[] { 1 });
		assertEquals("", resolver.resolveHttp43Url(MyApp.getApp(), "1"));
		assertEquals("", resolver.resolveCustomUrl(MyApp.getApp(), "http47", "1"));
	}

	@Test
	public void p2pLetvAndEncodedAddressesGoThroughTheirEngines() {
		LiveUrlResolver resolver = new LiveUrlResolver();
		assertEquals("http://127.0.0.1/p2p/cctv1", resolver.finalizeUrl("p2p://cctv1"));
		assertEquals("letv0http://live.example/1", resolver.resolveLink("letv0http://live.example/1"));
		assertEquals("a b", resolver.decodeUrl("a%20b"));
		// Surrounding spaces are trimmed and an address starting with http is left
		// percent-encoded, while the bare string above is decoded.
		assertEquals("http://a.example/%20", resolver.decodeUrl(" http://a.example/%20 "));
	}
}

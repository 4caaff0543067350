/*
 * Checks LivePlayerS, the soft-decoder player, by running the whole app through Start on the host
 * runner. The tests cover playback of a served stream, AUTO mode handing over between LivePlayerS
 * and LivePlayer in both directions, downloading the decoder library, a failed exit-picture APK
 * download, skipping a source whose address cannot be resolved, and error delivery. A test that
 * needs edited data gets a directory from StandIn.freshData(), changes files in it and points the
 * app at it through the StandIn.DATA system property. The decoder mode and its flags are set on
 * MyApp's static setters before Start.open() is called.
 */
package livetv.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import standin.HostTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import app.http.MyApp;
import standin.StandIn;
import standin.Start;

@RunWith(HostTestRunner.class)
public class LivePlayerSTest {
	/**
	 * Runs after every test, so a DATA directory set by one test does not carry over into the
	 * next.
	 */
	@After
	public void defaultData() {
		System.clearProperty(StandIn.DATA);
	}

	/** Steps "wait 500" until the condition holds: the start's own delays vary with the machine's load. */
	private static void until(Start host, BooleanSupplier done) throws Exception {
		// The loop is bounded at 120 steps, and the assert after it turns a condition that never
		// came true into a test failure instead of a silent return.
		for (int i = 0; i < 120 && !done.getAsBoolean(); i++)
			host.step("wait 500");
		assertTrue(done.getAsBoolean());
	}

	private static boolean dialogShows(String title) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Only the latest dialog is checked, so an older dialog that is still showing does not
		// count. String.valueOf turns a null title into the text "null", so equals cannot throw.
		return d != null && d.isShowing() && title.equals(String.valueOf(shadowOf(d).getTitle()));
	}

	private static Start startSoft() throws Exception {
		// With SOFT and the static flag set to true, the start is expected to end on LivePlayerS.
		// This helper waits for that activity but not for playback.
		MyApp.setJiemaType("SOFT");
		MyApp.setVitamioStatic(true);
		Start host = Start.open();
		until(host, () -> host.top() instanceof LivePlayerS);
		return host;
	}

	@Test
	public void softDecoderPlaysAServedStream() throws Exception {
		Start host = startSoft();
		// The cast is taken only after startSoft has seen LivePlayerS on top.
		until(host, () -> ((LivePlayerS) host.top()).playerView.isPlaying());
		assertTrue(host.screen().contains("CCTV-1"));
	}

	@Test
	public void autoTimeoutHandsOverToTheSoftDecoderAndBack() throws Exception {
		File data = StandIn.freshData();
		// With both sources of channel 1 gone the player gets no picture. Under AUTO, with a
		// 1-second timeout and AUTO_CHANGE_ENCODE_MODEL on, it is expected to move to LivePlayerS
		// (toast 切换到软解) and later back to LivePlayer (toast 切换到硬解), keeping vid 1 and tid "1".
		Files.delete(new File(data, "stream.live.example/1.m3u8").toPath());
		Files.delete(new File(data, "stream.live.example/1b.m3u8").toPath());
		System.setProperty(StandIn.DATA, data.getPath());
		MyApp.setJiemaType("AUTO");
		MyApp.setVitamioStatic(true);
		MyApp.setTimeout(1, false);
		MyApp.AUTO_CHANGE_ENCODE_MODEL = true;
		Start host = Start.open();
		until(host, () -> host.top() instanceof LivePlayerS);
		assertTrue(ShadowToast.showedToast("切换到软解"));
		assertEquals(1, host.top().getIntent().getIntExtra("vid", -1));
		until(host, () -> host.top() instanceof LivePlayer);
		assertTrue(ShadowToast.showedToast("切换到硬解"));
		assertEquals("1", host.top().getIntent().getStringExtra("tid"));
		assertEquals(1, host.top().getIntent().getIntExtra("vid", -1));
	}

	@Test
	public void channelChangeUnderAutoHandsBackWithThePreviousChannelAsBackNumber() throws Exception {
		Start host = startSoft();
		// AUTO is set only after LivePlayerS already plays, so the channel change is what hands
		// back to LivePlayer. DPAD_UP from vid 1 opens vid 2, with backNum 1 naming the channel
		// that was playing.
		MyApp.setJiemaType("AUTO");
		host.step("key DPAD_UP");
		assertEquals(LivePlayer.class, host.top().getClass());
		assertEquals(2, host.top().getIntent().getIntExtra("vid", -1));
		assertEquals(1, host.top().getIntent().getIntExtra("backNum", -1));
	}

	@Test
	public void softDecoderDownloadSetsSookAndRestartsWithSoft() throws Exception {
		File data = StandIn.freshData();
		// A file at the library's path in the data dir lets the download succeed. The first
		// dialog's positive button starts the download, and the second dialog's positive button
		// restarts on LivePlayerS with tid "1".
		new File(data, "cdn.example/vitamio").mkdirs();
		Files.write(new File(data, "cdn.example/vitamio/libarm.so").toPath(), "lib".getBytes());
		System.setProperty(StandIn.DATA, data.getPath());
		MyApp.setJiemaType("SOFT");
		Start host = Start.open();
		until(host, () -> dialogShows("软解库不存在，是否下载？"));
		host.step("dialog positive");
		until(host, () -> dialogShows("下载成功，是否用软解重启？"));
		// The static flag must already be set before the restart is confirmed.
		assertTrue(MyApp.getVitamioStatic());
		host.step("dialog positive");
		assertEquals(LivePlayerS.class, host.top().getClass());
		assertEquals("1", host.top().getIntent().getStringExtra("tid"));
	}

	@Test
	public void failedExitPictureDownloadOpensNoInstaller() throws Exception {
		LivePlayerS player = (LivePlayerS) startSoft().top();
		// The URL names a file that the data dir does not hold, so the download fails.
		MyApp.ExitPicUrl = "http://update.example/apk/missing.apk";
		MyApp.app_save_adress = player.getFilesDir().getPath();
		MyApp.appname = "missing.apk";
		// run() is called directly on the test thread, so the handler's queue can be checked right
		// after it returns. The test expects message 33 and no message 34.
		new ApkDownloaderS(player).run();
		assertTrue(player.handler.hasMessages(33));
		assertFalse(player.handler.hasMessages(34));
	}

	@Test
	public void aVideoPageWhoseAddressCannotBeFetchedIsNotPlayedButTheNextSourceIs() throws Exception {
		String page = "http://v.youku.com/v_show/id_1.html";
		File data = StandIn.freshData();
		File list = new File(data, "list.live.example/live.json");
		// Channel 1's first source becomes the video-page URL, so only its second source, 1b, is
		// playable.
		Files.write(list.toPath(), new String(Files.readAllBytes(list.toPath()), "UTF-8")
				.replace("http://stream.live.example/1.m3u8", page).getBytes("UTF-8"));
		for (String f : new String[] { "v.youku.com/v_show/id_1.html", "api.buding.tv/v2/base/playlink/get_playinfo" }) {
			new File(data, f).getParentFile().mkdirs(); // the page, and the address API answering with an error page
			Files.write(new File(data, f).toPath(), "<html></html>".getBytes());
		}
		System.setProperty(StandIn.DATA, data.getPath());
		// A concurrent list, so the check below can iterate while players may still be created.
		List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(shadow));
		Start host = startSoft();
		LivePlayerS p = (LivePlayerS) host.top();
		until(host, () -> p.playerView.isPlaying());
		assertEquals("http://stream.live.example/1b.m3u8", p.streamUrl);
		// No MediaPlayer may have been given the page URL itself as its data source.
		for (ShadowMediaPlayer player : players)
			assertFalse(DataSource.toDataSource(page).equals(player.getDataSource()));
	}

	@Test
	public void aStreamThatFailsReachesTheErrorListenerSetOnThePlayerView() throws Exception {
		File data = StandIn.freshData();
		// Removing channel 2's stream file makes the DPAD_UP below play a failing stream.
		Files.delete(new File(data, "stream.live.example/2.m3u8").toPath());
		System.setProperty(StandIn.DATA, data.getPath());
		Start host = startSoft();
		LivePlayerS p = (LivePlayerS) host.top();
		until(host, () -> p.playerView.isPlaying());
		AtomicInteger errors = new AtomicInteger();
		// Replaces whatever listener the view held. It counts each call and returns true, because
		// the count is at least 1 after incrementing.
		p.playerView.setOnErrorListener((mp, what, extra) -> errors.incrementAndGet() > 0);
		host.step("key DPAD_UP");
		until(host, () -> errors.get() > 0);
		// The channel switch still happened even though its stream failed.
		assertEquals("CCTV-2", p.currentChannel.vname);
	}
}

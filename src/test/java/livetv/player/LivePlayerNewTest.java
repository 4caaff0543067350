/*
 * Tests LivePlayerNew and its VideoViewLayout: playback with the system or soft decoder, key
 * navigation across channels and sources, fallback on failing sources, decoder toggling, replay
 * segments and the status bar. open stores the served list and starts the activity with the extras
 * it expects. run advances both the main looper and real time so that background loads finish, and
 * key sends one key and then runs for 2 s. assertPlays checks the engine class, the START state,
 * the channel name and the url for a given source index. tearDown pauses, stops and destroys the
 * activity a test started.
 */
package livetv.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.Gson;

import app.http.MyApp;
import app.util.ChannelManager;
import app.util.EpgCache;
import hdp.javabean.EpgInfo;
import hdp.javabean.LiveDataInfo;
import hvjit.aob.R;
import standin.HostTestRunner;
import standin.StandIn;

@RunWith(HostTestRunner.class)
public class LivePlayerNewTest {
	private ActivityController<LivePlayerNew> controller;

	/** The served list stored as the splash stores it; the player started with the intent StartHandler2 builds. */
	private VideoViewLayout open(File data, String jiema) throws Exception {
		// null selects the default data directory. The list read below comes from whatever
		// StandIn.DATA names after this call.
		StandIn.start(data != null ? data : new File("stubs/server/data"));
		MyApp.setJiemaType(jiema);
		MyApp.dataHelper.saveLiveData(new Gson().fromJson(new String(Files.readAllBytes(Paths.get(
				System.getProperty(StandIn.DATA), "list.live.example/live.json")), "UTF-8"), LiveDataInfo.class));
		// Watch times are reset so that playback starts at the first channel.
		ChannelManager.getInstance(MyApp.getApp()).resetWatchTime(null, true);
		controller = Robolectric.buildActivity(LivePlayerNew.class, new Intent().putExtra("ChannelNum", 1)
				.putExtra("vid", MyApp.getMychannelInfovid()).putExtra("tid", MyApp.getMychannelInfotid())
				.putExtra(StartActivity.EXTRA_FROM_START, true)).setup();
		// the host's window manager leaves the window hidden; a device shows it (the control recovers only then)
		controller.get().getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
		run(2000);
		return controller.get().videoView;
	}

	/** The main looper and the background threads run for ms. */
	private static void run(long ms) throws Exception {
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end;) {
			// idleFor moves the looper clock 50 ms while sleep gives other threads 50 ms of real
			// time, so delayed posts and network loads advance together.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
	}

	private void key(int code) throws Exception {
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		run(2000);
	}

	private static void assertPlays(VideoViewLayout view, Class<?> engine, String name, int source) {
		assertTrue(engine.isInstance(view.player));
		assertEquals(PlayerAction.START, view.player.state);
		assertEquals(name, view.getCurrentChannel().vname);
		// The player's uri must equal the channel's url for that source index.
		assertEquals(view.getCurrentChannel().getSourceUrl(source), view.player.uri.toString());
	}

	/**
	 * Makes a fresh copy of the data with the given paths removed, so requests for them fail.
	 */
	private static File data(String... without) throws Exception {
		File data = StandIn.freshData();
		for (String path : without)
			new File(data, path).delete();
		return data;
	}

	@After
	public void tearDown() {
		if (controller != null)
			controller.pause().stop().destroy();
	}

	@Test
	public void playsServedStreamWithSystemPlayer() throws Exception {
		VideoViewLayout view = open(null, "HARD");
		assertPlays(view, PlayerController.class, "CCTV-1", 0);
		assertEquals("1", MyApp.getMychannelInfotid());
	}

	@Test
	public void softDecoderLoadsItsLibraryThenPlays() throws Exception {
		File data = data();
		new File(data, "cdn.example/vitamio").mkdirs();
		// A 1000-byte library file is served for the soft decoder. Accepting the dialog loads it,
		// sets getVitamioStatic, and playback moves to VitamioPlayer.
		Files.write(new File(data, "cdn.example/vitamio/libarm.so").toPath(), new byte[1000]);
		VideoViewLayout view = open(data, "SOFT");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		run(2000);
		assertTrue(MyApp.getVitamioStatic());
		assertPlays(view, VitamioPlayer.class, "CCTV-1", 0);
	}

	@Test
	public void navigatesByKeysIndexAndBackChannelKeepingTheSource() throws Exception {
		VideoViewLayout view = open(null, "HARD");
		// RIGHT moves to the next source of the same channel, and UP twice then reaches the third
		// channel.
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertPlays(view, PlayerController.class, "CCTV-1", 1);
		key(KeyEvent.KEYCODE_DPAD_UP);
		key(KeyEvent.KEYCODE_DPAD_UP);
		assertPlays(view, PlayerController.class, "北京卫视", 0);
		key(KeyEvent.KEYCODE_0);
		assertPlays(view, PlayerController.class, "CCTV-2", 0);
		key(KeyEvent.KEYCODE_DPAD_DOWN);
		// Going back to the first channel plays source 1 again, the source chosen there before.
		assertPlays(view, PlayerController.class, "CCTV-1", 1);
		// switchChannelByIndex(1) lands on the same channel the 0 key selected.
		view.switchChannelByIndex(1);
		run(2000);
		assertPlays(view, PlayerController.class, "CCTV-2", 0);
	}

	@Test
	public void failingSourceMovesToTheNextSourceThenTheNextChannel() throws Exception {
		// With these two streams gone, the first channel ends on source 1, and a single UP ends on
		// the third channel.
		VideoViewLayout view = open(data("stream.live.example/1.m3u8", "stream.live.example/2.m3u8"), "HARD");
		assertPlays(view, PlayerController.class, "CCTV-1", 1);
		key(KeyEvent.KEYCODE_DPAD_UP);
		assertPlays(view, PlayerController.class, "北京卫视", 0);
	}

	@Test
	public void failingSourceInAutoTogglesTheDecoderFirst() throws Exception {
		MyApp.setVitamioStatic(true);
		// In AUTO mode with the soft library marked ready, a failing source switches to
		// VitamioPlayer, which then plays source 1.
		VideoViewLayout view = open(data("stream.live.example/1.m3u8"), "AUTO");
		assertPlays(view, VitamioPlayer.class, "CCTV-1", 1);
	}

	@Test
	public void decoderTogglesTwiceBackToTheSystemPlayer() throws Exception {
		// The soft library is marked ready, so each toggle switches the engine directly.
		MyApp.setVitamioStatic(true);
		VideoViewLayout view = open(null, "HARD");
		view.toggleDecodeType();
		run(2000);
		assertPlays(view, VitamioPlayer.class, "CCTV-1", 0);
		view.toggleDecodeType();
		run(2000);
		assertPlays(view, PlayerController.class, "CCTV-1", 0);
	}

	@Test
	public void replaySegmentsPlayInOrder() throws Exception {
		VideoViewLayout view = open(null, "HARD");
		key(KeyEvent.KEYCODE_MENU);
		// MENU starts HuiboList for a result with the channel's key. The result is fed back with
		// two segment urls under array.
		Intent huibo = shadowOf(controller.get()).peekNextStartedActivityForResult().intent;
		assertEquals("cctv1", huibo.getStringExtra("huibo"));
		String[] segments = { "http://stream.live.example/3.m3u8", "http://stream.live.example/4.m3u8" };
		shadowOf(controller.get()).receiveResult(huibo, 0, new Intent().putExtra("array", segments));
		run(2000);
		assertEquals(segments[0], view.player.uri.toString());
		// Ten minutes of looper time end the first segment. assertPlays with source 1 holds
		// because the segments became the channel's sources.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
		run(2000);
		assertPlays(view, PlayerController.class, "CCTV-1", 1);
		assertEquals(segments[1], view.player.uri.toString());
	}

	@Test
	public void statusBarShowsNameSourceAndEpg() throws Exception {
		EpgInfo epg = new EpgInfo();
		// An EPG entry spanning the current time is cached under the channel key, so the status
		// bar shows its current and next programmes.
		epg.currTime = System.currentTimeMillis() - 600000;
		epg.nextTime = System.currentTimeMillis() + 600000;
		epg.current = "新闻联播";
		epg.next = "天气预报";
		new EpgCache(MyApp.getApp()).putEpg("cctv1", epg);
		open(null, "HARD");
		StatusControlBar bar = controller.get().statusBar;
		// Expected texts matched by view id in order: number, name, source 1 of 2, then the
		// current and next programme.
		String[] texts = { "1", "CCTV-1", "源1/2", "新闻联播", "天气预报" };
		int[] ids = { R.id.channelNum, R.id.channelName, R.id.VrMenuItemSource, R.id.load_rate_tv, R.id.showload };
		for (int i = 0; i < ids.length; i++)
			assertEquals(texts[i], ((TextView) bar.findViewById(ids[i])).getText().toString());
		// Delay and speed are measured values, so only their units are checked.
		assertTrue(((TextView) bar.findViewById(R.id.delay)).getText().toString().endsWith("秒"));
		assertTrue(((TextView) bar.findViewById(R.id.ms)).getText().toString().endsWith("k/s"));
	}
}

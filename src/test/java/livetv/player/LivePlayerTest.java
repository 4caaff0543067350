/*
 * Tests LivePlayer end to end. Start.open() runs the app from its splash on a data directory
 * chosen through StandIn.DATA, and the tests then drive it with host steps (keys, clicks, list
 * rows, dialog buttons, waits), direct lifecycle calls and Robolectric's main-looper clock.
 * start() and playing() are the usual entry: together they set the data dir, open the app and wait
 * until the top activity's VideoView plays. data() copies the default data and rewrites one file,
 * so a test can add a channel, break a source or change an EPG id. The @After method resets the
 * static PlayerActivity.sStarted flag and the DATA property so neither leaks into the next test.
 */
package livetv.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Permission;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import standin.HostTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import app.http.MyApp;
import hvjit.aob.R;
import standin.StandIn;
import standin.Start;

/** LivePlayer's jobs, from the start command on the database the splash fills, streams played by the host. */
@RunWith(HostTestRunner.class)
public class LivePlayerTest {
	/**
	 * The running app, set by start() or by a test itself. until() and every step go through it.
	 */
	private Start host;

	@After
	public void leaveRewindAndDefaultData() {
		// The replay test makes sStarted true, and it is static, so it is reset here.
		PlayerActivity.sStarted = false;
		System.clearProperty(StandIn.DATA);
	}

	/** Starts the app on the data dir (null: the default data) and waits until LivePlayer plays. */
	private LivePlayer start(File data) throws Exception {
		// The fallback path is relative to the working directory the tests run in.
		System.setProperty(StandIn.DATA, data == null ? "stubs/server/data" : data.getPath());
		host = Start.open();
		return playing();
	}

	private LivePlayer playing() throws Exception {
		// The top may still be the splash, so the cast is taken only once the instanceof check has
		// passed.
		until(() -> host.top() instanceof LivePlayer && ((LivePlayer) host.top()).vv.isPlaying());
		return (LivePlayer) host.top();
	}

	/** Steps "wait 500" until the condition holds (the start's own delays vary with the machine's load). */
	private void until(BooleanSupplier done) throws Exception {
		// The loop is bounded at 120 steps, and the assert after it reports a condition that never
		// came true as a failure.
		for (int i = 0; i < 120 && !done.getAsBoolean(); i++)
			host.step("wait 500");
		assertTrue(done.getAsBoolean());
	}

	/** Lets the app's threads run and the main looper idle, without the host taking started activities. */
	private static void idleUntil(BooleanSupplier done) throws Exception {
		// Unlike until(), this never calls host.step, so activities the app starts stay queued on
		// the shadow for the test to read. Each round sleeps 50 ms of real time so background
		// threads can work, then runs what they posted to the main looper, for at most 200 rounds.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** Starts with data, opens the EPG and checks the day's two news programmes as now and next. */
	private LivePlayer showsTheNewsNowAndNext(File data) throws Exception {
		LivePlayer p = start(data);
		// Five seconds of looper time let the start's info overlay go before POUND opens the EPG.
		// The current line is polled because the schedule arrives later, and the next line is read
		// once the current one matches.
		idle(5000);
		host.step("key POUND");
		idle(500);
		until(() -> p.epgView.epgCurrentView.getText().toString().equals("00:00 早间新闻"));
		assertEquals("23:59 晚间新闻", p.epgView.epgNextView.getText().toString());
		return p;
	}

	private static void idle(long ms) {
		// Moves the main looper's clock forward by ms and runs every task due by then. No real
		// time passes, so background threads get no extra time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** A copy of the stand-in data with text of one file replaced (pairs: old, new). */
	private static File data(String file, String... replace) throws Exception {
		File data = StandIn.freshData();
		Path p = new File(data, file).toPath();
		String s = new String(Files.readAllBytes(p), "UTF-8");
		// replace must hold an even count, because each pair is read at i and i + 1.
		// String.replace changes every occurrence, not only the first.
		for (int i = 0; i < replace.length; i += 2)
			s = s.replace(replace[i], replace[i + 1]);
		Files.write(p, s.getBytes("UTF-8"));
		return data;
	}

	private static String text(LivePlayer p, int id) {
		return p.getString(id);
	}

	@Test
	public void startChannelPlaysWithItsInfoThenHidesItAndARadioChannelShowsTheRadioPicture() throws Exception {
		// Inserts a radio channel (num 5, 音乐之声, empty epgid) just before the entry that starts
		// with {"id":3,. The two DPAD_UP presses below are expected to reach it.
		LivePlayer p = start(data("list.live.example/live.json", "{\"id\":3,", "{\"id\":4501,\"num\":5,\"name\":\"音乐之声\","
				+ "\"itemid\":\"1\",\"urllist\":\"http://stream.live.example/4.m3u8\",\"epgid\":\"\"},{\"id\":3,"));
		String screen = host.screen();
		// The overlay shows the number, the name and the source index over the source count, here
		// 1 of 2.
		assertTrue(screen, screen.contains("EpgInfoOverlay: 1 | CCTV-1 | 源1/2"));
		assertTrue(p.epgView.cwTimeView.getText().toString().endsWith("秒"));
		idle(5000);
		// After five seconds the overlay has been taken off its parent and the background picture
		// stays hidden for a TV channel.
		assertNull(p.epgView.getParent());
		assertEquals(View.INVISIBLE, p.mBgImageView.getVisibility());
		host.step("key DPAD_UP");
		host.step("key DPAD_UP");
		playing();
		assertEquals(View.VISIBLE, p.mBgImageView.getVisibility());
		assertEquals("您正在收听的是：音乐之声", p.channelNameText.getText().toString());
	}

	@Test
	public void upAndDownCrossIntoTheNeighbouringTypeAndChannelTurnInvertsThem() throws Exception {
		LivePlayer p = start(null);
		// In the default data, two UPs from CCTV-1 cross into the next type and reach 北京卫视, and
		// DOWN goes back over the boundary to CCTV-2.
		host.step("key DPAD_UP");
		host.step("key DPAD_UP");
		assertEquals("北京卫视", p.currentChannel.vname);
		host.step("key DPAD_DOWN");
		assertEquals("CCTV-2", p.currentChannel.vname);
		// With turn on, directions are inverted: UP now moves back to CCTV-1.
		MyApp.setTurn(true);
		host.step("key DPAD_UP");
		assertEquals("CCTV-1", p.currentChannel.vname);
		// An upward fling of 100 px with velocityY -900, still inverted, lands on CCTV-2. The wait
		// lets the posted change run.
		p.onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0), MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 100, 100, 0), 0, -900);
		host.step("wait 100");
		assertEquals("CCTV-2", p.currentChannel.vname);
		playing();
	}

	@Test
	public void typedNumberShowsThenPlaysAfterTwoSecondsAndZeroGoesBackOnce() throws Exception {
		LivePlayer p = start(null);
		MyApp.dataHelper.setOtherChannel("http://stream.live.example/2.m3u8"); // numbered 0, as a ChannelUrl start leaves it
		// The digit only shows in the tip text until the 2-second timer fires and plays channel 3.
		host.step("key 3");
		assertEquals("3", p.mTipText.getText().toString());
		assertEquals("CCTV-1", p.currentChannel.vname);
		idle(2000);
		assertEquals("北京卫视", p.currentChannel.vname);
		// Key 0 goes back at once to the other channel. The following 2 seconds show that it
		// starts no further delayed change.
		host.step("key 0");
		assertEquals("CCTV-1", p.currentChannel.vname);
		idle(2000);
		assertEquals("CCTV-1", p.currentChannel.vname);
		playing();
	}

	@Test
	public void channelListSwitchesTypesPlaysAClickedRowAndLongClickTogglesFavouritesOrClearsHistory() throws Exception {
		LivePlayer p = start(null);
		// ENTER opens the list on 央视, RIGHT moves to the next type, a long click on row 1 adds
		// 湖南卫视 to the favourites and a click plays it.
		host.step("key ENTER");
		assertTrue(host.screen().contains("央视 | [0] 1 CCTV-1 | [1] 2 CCTV-2"));
		host.step("key DPAD_RIGHT");
		host.step("longitem live_channellist_layout_channel_list 1");
		assertEquals("湖南卫视", MyApp.dataHelper.getChannels("favorite").get(0).vname);
		host.step("item live_channellist_layout_channel_list 1");
		assertEquals("湖南卫视", p.currentChannel.vname);
		playing();
		host.step("key ENTER");
		host.step("key DPAD_RIGHT");
		assertEquals("我的收藏", ((TextView) host.find("live_channellist_layout_channeltype_txt")).getText().toString());
		// In 我的收藏, a long click on the only row removes it (toast notfav). Three LEFT presses then
		// reach 最近观看, where a long click and the positive button clear the history, and
		// getChannels returns null for it.
		host.step("longitem live_channellist_layout_channel_list 0");
		assertTrue(ShadowToast.showedToast(text(p, R.string.notfav)));
		for (int i = 0; i < 3; i++)
			host.step("key DPAD_LEFT");
		assertEquals("最近观看", ((TextView) host.find("live_channellist_layout_channeltype_txt")).getText().toString());
		host.step("longitem live_channellist_layout_channel_list 0");
		host.step("dialog positive");
		assertNull(MyApp.dataHelper.getChannels("last"));
	}

	@Test
	public void leftRightWhileTheOverlayShowsWrapOverTheSourcesBehindAGuard() throws Exception {
		LivePlayer p = start(null);
		// The second RIGHT comes too soon and trips the guard (toast clickfast), but the first one
		// has already moved to source 1b.
		host.step("key DPAD_RIGHT");
		host.step("key DPAD_RIGHT");
		assertTrue(ShadowToast.showedToast(text(p, R.string.clickfast)));
		playing();
		assertEquals("http://stream.live.example/1b.m3u8", p.playUrl);
		host.step("wait 1600"); // the guard counts real time
		// With 2 sources, RIGHT from index 1 wraps to index 0.
		host.step("key DPAD_RIGHT");
		assertEquals(0, p.currentChannel.lastSource);
		host.step("key DPAD_UP");
		playing();
		host.step("wait 1600");
		// The channel reached by UP has a single source, so RIGHT only toasts onesource.
		host.step("key DPAD_RIGHT");
		assertTrue(ShadowToast.showedToast(text(p, R.string.onesource)));
	}

	@Test
	public void greenKeyAndFirstLeftShowTheProgrammeNowAndNext() throws Exception {
		// Changing channel 1's EPG id makes its schedule come from the program.jsp page written
		// here, which lists the two programmes the helper expects.
		File data = data("list.live.example/live.json", "\"cctv1\",\"huibo\"", "\"cctv-1\",\"huibo\"");
		new File(data, "wap.tvmao.com").mkdirs();
		Files.write(new File(data, "wap.tvmao.com/program.jsp").toPath(),
				"<div class=\"c\">周日<br/>00:00 早间新闻<br/>23:59 晚间新闻<br/><script>".getBytes("UTF-8"));
		LivePlayer p = showsTheNewsNowAndNext(data);
		host.step("key POUND");
		// After a further POUND, the first LEFT leaves the EPG shown and does not change the
		// source.
		host.step("key DPAD_LEFT");
		assertTrue(p.epgView.getParent() != null);
		assertEquals(0, p.currentChannel.lastSource);
	}

	@Test
	public void aTvsouScheduleThatNamesItsDtdShowsItsProgrammes() throws Exception {
		File data = data("list.live.example/live.json", "\"cctv1\",\"huibo\"", "\"hunan@1\",\"huibo\"");
		// The file name uses today's weekday code and the times use today's date from
		// formatTime(3), so the schedule matches whatever day the test runs. The DOCTYPE names an
		// external DTD address.
		String day = app.util.TimeFormatter.formatTime(3);
		File xml = new File(data, "hunantv.tvsou.com/pst/tv_hunan/ch_1/W" + app.util.EpgHelper.getWeekdayCode(new java.util.Date()) + ".xml");
		xml.getParentFile().mkdirs();
		Files.write(xml.toPath(), ("<?xml version=\"1.0\" encoding=\"utf-8\"?><!DOCTYPE R SYSTEM \"http://dtd.tvsou.example/epg.dtd\">"
				+ "<R><P><PN>早间新闻</PN><PT>" + day + " 00:00:00</PT></P><P><PN>晚间新闻</PN><PT>" + day + " 23:59:00</PT></P></R>").getBytes("UTF-8"));
		showsTheNewsNowAndNext(data);
	}

	@Test
	public void noPictureInTimeTriesTheNextSourceThenTheNextChannel() throws Exception {
		// The 1.m3u8 and 2.m3u8 sources both point at none.m3u8, a file the data does not hold, so
		// only 1b can play.
		System.setProperty(StandIn.DATA, data("list.live.example/live.json", "example/1.m3u8", "example/none.m3u8",
				"example/2.m3u8", "example/none.m3u8").getPath());
		host = Start.open();
		until(() -> host.top() instanceof LivePlayer);
		LivePlayer p = (LivePlayer) host.top();
		// Ten seconds of looper time run past the no-picture check. First the next source is tried
		// (toast changsm); after UP onto the broken channel, the next channel is tried (toast
		// kanqita, 北京卫视).
		idle(10000);
		assertTrue(ShadowToast.showedToast(text(p, R.string.changsm)));
		playing();
		assertEquals("http://stream.live.example/1b.m3u8", p.playUrl);
		host.step("key DPAD_UP");
		idle(10000);
		assertTrue(ShadowToast.showedToast(text(p, R.string.kanqita)));
		playing();
		assertEquals("北京卫视", p.currentChannel.vname);
	}

	@Test
	public void menuRowsChangeTheirSettingsScaleTheVideoAndTvSizeOrDecoderRestartThePlayer() throws Exception {
		// Every new MediaPlayer reports a size of 720x576, so the scale setting has a video size
		// to fit.
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> {
			ReflectionHelpers.setField(shadow, "videoWidth", 720);
			ReflectionHelpers.setField(shadow, "videoHeight", 576);
		});
		LivePlayer p = start(null);
		host.step("key MENU");
		host.step("click player_menu_vol_right");
		host.step("click player_menu_turn_right");
		host.step("click player_menu_tvstart_right");
		assertTrue(MyApp.getVolSet() && MyApp.getTurn() && MyApp.getAutoLive());
		host.step("click player_menu_sclar_right");
		ViewGroup.LayoutParams video = p.vv.getLayoutParams();
		assertEquals("4X3", MyApp.getTvScale());
		// The height is expected to be three quarters of the width, within 1 px for integer
		// rounding.
		assertEquals(video.width * 3 / 4.0, video.height, 1);
		host.step("click player_menu_tvsize_right");
		assertEquals("large", MyApp.getTvSize());
		// Changing the TV size restarts the activity, so a new LivePlayer has to come up and play.
		assertNotSame(p, host.top());
		LivePlayer q = playing();
		host.step("key MENU");
		// Setting AUTO without the soft library opens a dialog titled with ruanjiesomeiyou.
		host.step("click player_menu_jiema_right");
		assertEquals("AUTO", MyApp.getJiemaType());
		assertEquals(text(q, R.string.ruanjiesomeiyou), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void menuItemsOpenTheirScreens() throws Exception {
		start(null);
		// Each row opens its screen. Finishing that screen returns to the player, which must play
		// again before the next MENU press.
		for (String[] item : new String[][] { { "player_set", "ManChannel" }, { "player_timeout", "TimeActivity" },
				{ "menu_tui_app", "AppActivity" } }) {
			host.step("key MENU");
			host.step("click " + item[0]);
			assertEquals(item[1], host.top().getClass().getSimpleName());
			host.top().finish();
			playing();
		}
		host.step("key MENU");
		// Clearing data, once confirmed, restarts at StartActivity, and the start leads on to a
		// playing player.
		host.step("click menu_clear");
		host.step("dialog positive");
		assertEquals(StartActivity.class, host.top().getClass());
		playing();
		host.step("key MENU");
		host.step("click menu_bangding");
		assertEquals(Bangding.class, host.top().getClass());
	}

	@Test
	public void favouriteKeyVolumeKeysAndScaleKey() throws Exception {
		LivePlayer p = start(null);
		// Five seconds let the overlay go first, since LEFT while it shows changes the source
		// instead of the volume.
		idle(5000);
		// STAR adds the current channel to the favourites and PROG_RED removes it, each with its
		// toast.
		host.step("key STAR");
		assertTrue(ShadowToast.showedToast("CCTV-1" + text(p, R.string.sccg)));
		assertEquals(1, MyApp.dataHelper.getChannels("favorite").size());
		host.step("key PROG_RED");
		assertTrue(ShadowToast.showedToast("CCTV-1" + text(p, R.string.scqx)));
		MyApp.setVolSet(true);
		AudioManager audio = (AudioManager) p.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		// With the volume setting on, LEFT lowers music volume by one step, from 5 to 4.
		host.step("key DPAD_LEFT");
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// PROG_YELLOW is the scale key, and the tip text shows def.
		host.step("key PROG_YELLOW");
		assertEquals(text(p, R.string.def), p.mTipText.getText().toString());
	}

	@Test
	public void backAsksPlayKeepsWatchingAndExitReleasesThePlayerAndEndsTheApp() throws Exception {
		LivePlayer p = start(null);
		host.step("key BACK");
		// The play button keeps the player, and the test then expects the menu view to be showing.
		host.step("click player_exist_play_bt");
		assertTrue(p.menuView.isShowing());
		host.step("key BACK");
		host.step("key BACK");
		// The exit button ends with System.exit. This manager allows every permission but throws
		// on checkExit, carrying the status, so the test JVM keeps running; the finally block
		// removes it again.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			host.find("player_exist_exit_bt").performClick();
			fail();
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		// By the time exit is reached, the activity is finishing and the video has stopped.
		assertTrue(p.isFinishing());
		assertFalse(p.vv.isPlaying());
	}

	@Test
	public void exitPictureDownloadsItsApkWithProgressAndOpensTheInstallerOrToastsAFailure() throws Exception {
		// Sets exitpicurl in the update data to a 3000-byte APK written here. BACK then shows the
		// exit picture.
		File data = data("update.example/update.json", "\"exitpicurl\":\"\"", "\"exitpicurl\":\"http://update.example/apk/a.apk\"");
		new File(data, "update.example/apk").mkdirs();
		Files.write(new File(data, "update.example/apk/a.apk").toPath(), new byte[3000]);
		LivePlayer p = start(data);
		host.step("key BACK");
		// Drains the activities started so far, so the next one seen is the installer.
		while (shadowOf(p).getNextStartedActivity() != null)
			; // the start's own
		MyApp.bgImg.performClick();
		// idleUntil is used instead of until() so the host does not take the installer intent
		// before the test reads it.
		idleUntil(() -> shadowOf(p).peekNextStartedActivity() != null);
		assertEquals("application/vnd.android.package-archive", shadowOf(p).getNextStartedActivity().getType());
		// The progress bar reached 100 and was then hidden.
		assertEquals(100, p.exitProgress.getProgress());
		assertEquals(View.GONE, p.exitProgress.getVisibility());
		// No file exists for this URL, so the download fails (toast 下载失败) and nothing is started.
		MyApp.ExitPicUrl = "http://update.example/apk/b.apk";
		MyApp.bgImg.performClick();
		idleUntil(() -> ShadowToast.showedToast("下载失败"));
		assertNull(shadowOf(p).getNextStartedActivity());
	}

	@Test
	public void replayHandedBackAfterTheRestartPlaysItsSegmentsInOrder() throws Exception {
		LivePlayer p = start(null);
		// as a device returns from HuiboList: onStop, onStart, then the result, then onResume
		p.onPause();
		p.onStop();
		p.onStart();
		String[] segments = { "http://stream.live.example/3.m3u8", "http://stream.live.example/4.m3u8" };
		// The result carries the segment URLs and the programme name. onResume then plays
		// segments[0], sets sStarted and dims the tip text to alpha 120/255.
		p.onActivityResult(0, 0, new Intent().putExtra("array", segments).putExtra("epg", "昨日新闻"));
		p.onResume();
		playing();
		assertEquals(segments[0], p.playUrl);
		assertTrue(PlayerActivity.sStarted);
		assertEquals(120 / 255f, p.mTipText.getAlpha(), 0.001);
		// Completion of the first segment moves on to the next one, and the wait lets the posted
		// start run.
		p.onCompletion(null);
		host.step("wait 100");
		playing();
		assertEquals(segments[1], p.playUrl);
	}

	@Test
	public void startWithAChannelNumberPlaysItAndWithTheStartChannelsOwnNumberStillPlays() throws Exception {
		start(null);
		// Builds extra LivePlayer instances directly on top of the running app. ChannelNum 3 plays
		// channel 3, and 1, the start channel's own number, must still play channel 1.
		for (int num : new int[] { 3, 1 }) {
			Intent i = new Intent().putExtra("ChannelNum", num).putExtra("vid", 1).putExtra("tid", "1");
			LivePlayer p = Robolectric.buildActivity(LivePlayer.class, i).setup().get();
			until(() -> p.vv.isPlaying());
			assertEquals(num, p.currentChannel.num);
		}
	}

	@Test
	public void zeroWithABackNumberThatNoChannelHasKeepsPlayingTheChannel() throws Exception {
		start(null);
		// No channel has the number 99, so key 0 has nowhere to go back to and CCTV-1 keeps
		// playing.
		Intent i = new Intent().putExtra("vid", 1).putExtra("tid", "1").putExtra("backNum", 99);
		LivePlayer p = Robolectric.buildActivity(LivePlayer.class, i).setup().get();
		p.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0));
		until(() -> p.vv.isPlaying());
		assertEquals("CCTV-1", p.currentChannel.vname);
	}

	@Test
	public void aVideoPageWhoseAddressCannotBeFetchedIsNotPlayedButTheNextSourceIs() throws Exception {
		String page = "http://v.youku.com/v_show/id_1.html";
		// Channel 1's first source becomes the video-page URL, and both the page and the address
		// API answer with an empty HTML page.
		File data = data("list.live.example/live.json", "http://stream.live.example/1.m3u8", page);
		for (String f : new String[] { "v.youku.com/v_show/id_1.html", "api.buding.tv/v2/base/playlink/get_playinfo" }) {
			new File(data, f).getParentFile().mkdirs(); // the page, and the address API answering with an error page
			Files.write(new File(data, f).toPath(), "<html></html>".getBytes());
		}
		List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(shadow));
		LivePlayer p = start(data);
		// start() returns only once playback has begun, so playUrl already names the second
		// source.
		assertEquals("http://stream.live.example/1b.m3u8", p.playUrl);
		for (ShadowMediaPlayer player : players)
			assertFalse(DataSource.toDataSource(page).equals(player.getDataSource()));
	}

	@Test
	public void hiddenWhilePreparingItDoesNotStartAndPlaysAgainOnReturn() throws Exception {
		List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(shadow));
		LivePlayer p = start(null);
		host.step("key DPAD_UP");
		// Polls the newest player until it is PREPARING. start() has already created one, so the
		// list is not empty.
		for (int i = 0; i < 200 && players.get(players.size() - 1).getState() != ShadowMediaPlayer.State.PREPARING; i++) {
			Thread.sleep(50);
			idle(20); // short steps: preparing lasts 100 ms here
		}
		assertEquals(ShadowMediaPlayer.State.PREPARING, players.get(players.size() - 1).getState());
		// Hides the activity while the stream prepares. A second of looper time must not start
		// playback behind it.
		p.onPause();
		p.onStop();
		idle(1000);
		assertFalse(p.vv.isPlaying());
		// Returning plays again, on the channel chosen before hiding.
		p.onStart();
		p.onResume();
		playing();
		assertEquals("CCTV-2", p.currentChannel.vname);
	}
}

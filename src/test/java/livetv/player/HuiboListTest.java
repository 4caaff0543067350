/*
 * Tests the flow in which a long press on the playing LivePlayer opens HuiboList, which lists
 * dates and programmes. Picking a programme hands that programme's segment urls to the player,
 * which plays them in order. Three other tests make loading fail in different ways and expect the
 * huiboca toast. The flow tests drive the Start host, and the rest build HuiboList directly and
 * pump the looper in awaitToast.
 */
package livetv.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import standin.HostTestRunner;
import org.robolectric.shadows.ShadowToast;

import hvjit.aob.R;
import standin.StandIn;
import standin.Start;

@RunWith(HostTestRunner.class)
public class HuiboListTest {
	/**
	 * Base of the segment urls that the served programme data points at.
	 */
	static final String SEG = "http://stream.live.example/back/";

	@Test
	public void replayFromDatesToAProgrammeHandsItsSegmentsToThePlayer() throws Exception {
		Start host = Start.open();
		host.until(() -> host.top() instanceof LivePlayer && ((LivePlayer) host.top()).vv.isPlaying());
		host.step("longpress");
		host.until(() -> host.text().contains("[0] 08:00 朝闻天下"));
		host.step("item back_lsit 1");
		// Row 1 of back_lsit is the earlier date and shows its single programme. Row 0 then
		// returns to the first date.
		host.until(() -> host.text().contains("CCTV-1-01月01日 | [0] 01月02日 | [1] 01月01日 | [0] 19:00 新闻联播\n"));
		host.step("item back_lsit 0");
		host.until(() -> host.text().contains("[0] 08:00 朝闻天下"));
		// the short label before it is not listed: row 0 is the second programme
		host.step("item back_jiemu 0");
		host.until(() -> host.top() instanceof LivePlayer && ((LivePlayer) host.top()).vv.isPlaying());
		LivePlayer player = (LivePlayer) host.top();
		// The chosen programme's two segments replace the channel's sources, and the first one
		// plays.
		assertArrayEquals(new String[] { SEG + "2a.m3u8", SEG + "2b.m3u8" }, player.currentChannel.liveSources);
		assertTrue(host.screen().contains("01月02日-08:00 朝闻天下"));
		assertTrue(LivePlayer.sStarted);
		assertEquals(SEG + "2a.m3u8", player.playUrl);
		assertTrue(player.vv.isPlaying());
		// the segment ends: the next one plays
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(601));
		assertEquals(SEG + "2b.m3u8", player.playUrl);
		host.step("wait 3000");
		assertTrue(player.vv.isPlaying());
	}

	@Test
	public void aFailingLoadShowsHuiboca() throws Exception {
		// With null data the load fails; HuiboList must show huiboca with retryCount at 3.
		StandIn.start(null);
		HuiboList list = Robolectric.buildActivity(HuiboList.class,
				new Intent().putExtra("huibo", "none").putExtra("type", "CCTV-1")).setup().get();
		awaitToast();
		assertEquals(list.getString(R.string.huiboca), ShadowToast.getTextOfLatestToast());
		assertEquals(3, list.retryCount);
	}

	@Test
	public void aChannelWithoutReplayDatesShowsHuiboca() throws Exception {
		java.io.File data = StandIn.freshData();
		// Serves an empty list of dates for the key none.
		java.nio.file.Files.write(new java.io.File(data, "live.example/tvback.php?key=none").toPath(), "{\"list\":[],\"preurl\":\"\"}".getBytes("UTF-8"));
		StandIn.start(data);
		HuiboList list = Robolectric.buildActivity(HuiboList.class,
				new Intent().putExtra("huibo", "none").putExtra("type", "CCTV-1")).setup().get();
		awaitToast();
		assertEquals(list.getString(R.string.huiboca), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aProgrammeWhoseSegmentsFailToLoadShowsHuiboca() throws Exception {
		java.io.File data = StandIn.freshData();
		// Removing the segment file for programme 2 makes picking it fail. HuiboList must stay on
		// top and show the toast.
		new java.io.File(data, "live.example/seg/2").delete();
		System.setProperty(StandIn.DATA, data.getPath());
		Start host = Start.open();
		host.until(() -> host.top() instanceof LivePlayer && ((LivePlayer) host.top()).vv.isPlaying());
		host.step("longpress");
		host.until(() -> host.text().contains("[0] 08:00 朝闻天下"));
		host.step("item back_jiemu 0");
		host.until(() -> host.top().getString(R.string.huiboca).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(host.top() instanceof HuiboList);
	}

	private static void awaitToast() throws Exception {
		// Polls up to 100 times, sleeping 50 ms and then running the main looper, so toasts posted
		// from loading threads get shown.
		for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}

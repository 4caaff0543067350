/*
 * Starts the app on data where CCTV-1's first stream is missing and raises both source timeouts to
 * 15 s through the timeout menu. It then checks the stored preferences and the player's source
 * switch. The switch is timed on the main looper's clock: the second source must come only once 15
 * s have passed.
 */
package livetv.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import standin.HostTestRunner;

import standin.StandIn;
import standin.Start;

@RunWith(HostTestRunner.class)
public class TimeActivityTest {
	@Test
	public void theRowsStoreTheTimeoutsThatThePlayerTimerUses() throws Exception {
		File data = StandIn.freshData();
		// CCTV-1's first source does not play: the recovery timer moves to the second
		new File(data, "stream.live.example/1.m3u8").delete();
		System.setProperty(StandIn.DATA, data.getPath());
		Start host = Start.open();
		host.until(() -> host.top() instanceof LivePlayer);
		host.step("key MENU");
		host.step("click player_timeout");
		// 10 down to 5, which is the floor, then up to 15
		for (String arrow : new String[] { "left", "left", "left", "right", "right" })
			host.step("click timex_de_" + arrow);
		// The P2P row is changed by a key on the focused row rather than by its arrow buttons.
		host.find("timex_p").requestFocus();
		host.step("key DPAD_LEFT");
		assertTrue(host.screen().contains("普通源超时 | 15秒 | P2P源超时 | 15秒"));
		SharedPreferences sp = host.top().getSharedPreferences("settingSPF", Context.MODE_PRIVATE);
		assertEquals(15, sp.getInt("Timeout_del", 0));
		assertEquals(15, sp.getInt("Timeout_p2p", 0));
		host.step("key BACK");
		LivePlayer player = (LivePlayer) host.top();
		// At 14900 ms the 15 s timeout has not run out, so the first source is still current.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(14900));
		assertEquals(0, player.currentChannel.lastSource);
		// 200 ms more passes 15000 ms, and the timer moves to the second source.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(1, player.currentChannel.lastSource);
		// Leaves no data setting behind for code run after this test in the same JVM.
		System.clearProperty(StandIn.DATA);
	}
}

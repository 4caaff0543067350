/*
 * Tests binding the device through Bangding, reached from the player's menu via the Start host.
 * The bind.example files under the data directory serve as the server replies. The tests cover the
 * code and countdown, becoming bound, a stored binding's channels in the player, unbinding, and a
 * device without a MAC. Each test rewrites a reply file with serve while the activity polls it,
 * then uses until to wait for the screen or MyApp to follow.
 */
package livetv.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import standin.HostTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.http.MyApp;
import hvjit.aob.R;
import standin.StandIn;
import standin.Start;

/** Binding the device (Bangding) against the stand-in server's bind.example files. */
@RunWith(HostTestRunner.class)
public class BangdingTest {
	/**
	 * A bound reply carrying user, uid and check code. Tests that serve it expect MyApp and the
	 * channel store to take these values.
	 */
	static final String BOUND = "{\"code\":1,\"username\":\"tester\",\"uid\":\"123\",\"checkcode\":\"123456\"}";

	/**
	 * Set before bangding runs so a test can prepare files in the directory the host reads.
	 * bangding creates it when it is still null.
	 */
	File data;

	@After
	public void tearDown() {
		System.clearProperty(StandIn.DATA);
	}

	@Test
	public void showsTheCodeWithACountdownAndRestartsAtItsEnd() throws Exception {
		Start host = bangding();
		until(host, () -> text(host, "bd_time").length() > 0);
		assertEquals("123456", text(host, "bd_code"));
		assertTrue(text(host, "bd_time").endsWith(host.top().getString(R.string.bdtimeout)));
		assertTrue(text(host, "textView_mac_uid").contains("02:fc:00:00:00:01"));
		Bangding first = (Bangding) host.top();
		// Cutting maxWait to 2 ends the countdown quickly. A new Bangding then replaces this one
		// and shows a code again.
		first.maxWait = 2;
		until(host, () -> host.top() != first && text(host, "bd_code").length() > 0);
		assertNotSame(first, host.top());
		host.step("key BACK");
	}

	@Test
	public void becomesBoundWhenTheServerSaysSo() throws Exception {
		Start host = bangding();
		until(host, () -> text(host, "bd_code").length() > 0);
		serve("bangcheck.php", BOUND);
		// needsReload was cleared in bangding, so its turning true is the sign awaited that the
		// bound reply was handled.
		until(host, () -> ChannelListPopup.needsReload);
		assertEquals(View.VISIBLE, host.find("bd_layout_ok").getVisibility());
		assertEquals("tester", text(host, "bd_tv_user"));
		assertEquals("123", MyApp.getgimiuid());
		assertEquals("123456", MyApp.getgimicode());
		// The account's channels are stored under "uid" followed by the uid.
		assertEquals("我的CCTV-1", MyApp.dataHelper.getChannels("uid123").get(0).vname);
		host.step("key BACK");
	}

	@Test
	public void aStoredBindingListsItsChannelsInThePlayer() throws Exception {
		data = StandIn.freshData();
		serve("bangcheck.php", BOUND);
		// The bound reply is in place before the host starts, and the uuid is set in both system
		// settings and MyApp. The player should then list the account's channels from startup.
		System.setProperty(StandIn.DATA, data.getPath());
		Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), "uuid", "02fc00000001");
		MyApp.SetUUID("02fc00000001");
		Start host = Start.open();
		until(host, () -> host.top() instanceof LivePlayer);
		host.step("key ENTER");
		// Steps right through at most 8 types until the type title reads the account's type.
		for (int i = 0; i < 8 && !text(host, "live_channellist_layout_channeltype_txt").equals("我的频道"); i++)
			host.step("click changetype_right");
		assertTrue(host.screen().contains("我的频道 | [0] 901 我的CCTV-1"));
		assertEquals("tester", MyApp.getgimiuser());
	}

	@Test
	public void unbindClearsTheStoredBinding() throws Exception {
		data = StandIn.freshData();
		serve("bangding.php", "{\"code\":1}");
		// The plain jiebang.php is removed and a reply is served under the name with the query
		// string. Unbinding therefore succeeds only when the request carries this uuid and check
		// code.
		new File(data, "bind.example/jiebang.php").delete();
		serve("jiebang.php?uuid=02fc00000001&checkcode=123456", "{\"code\":1}");
		MyApp.setgimiuser("tester");
		MyApp.setgimiuid("123");
		MyApp.setgimicode("123456");
		Start host = bangding();
		until(host, () -> ChannelListPopup.needsReload);
		assertEquals("tester", text(host, "bd_tv_user"));
		// The stored binding shows the bound user. bangding.php then switches to an unbound reply
		// with a new code for after the unbind.
		serve("bangding.php", "{\"code\":0,\"checkcode\":\"654321\"}");
		host.step("click jiechubangding");
		host.step("dialog positive");
		until(host, () -> text(host, "bd_code").length() > 0);
		assertEquals("654321", text(host, "bd_code"));
		assertEquals("-1", MyApp.getgimiuid());
		assertEquals("-1", MyApp.getgimicode());
		// The account's channels may still be present when the screen changes, so their removal is
		// awaited separately.
		until(host, () -> MyApp.dataHelper.getChannels("uid123") == null);
		assertNull(MyApp.dataHelper.getChannels("uid123"));
		host.step("key BACK");
	}

	@Test
	public void withoutAMacNoCodeIsAskedFor() {
		Robolectric.buildActivity(Bangding.class).setup();
		// No MAC is set in this test, so the activity shows the devicedown toast and no UUID is
		// stored.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.devicedown), ShadowToast.getTextOfLatestToast());
		assertEquals("", MyApp.GetUUID());
	}

	/** The player, then MENU and its bind entry, on a device with a MAC. */
	Start bangding() throws Exception {
		if (data == null)
			data = StandIn.freshData();
		System.setProperty(StandIn.DATA, data.getPath());
		Start host = Start.open();
		until(host, () -> host.top() instanceof LivePlayer);
		// A MAC is set before the bind entry opens, so Bangding asks for a code.
		MyApp.setmacAddress("02:fc:00:00:00:01");
		// Cleared here so that a later true can only come from this Bangding.
		ChannelListPopup.needsReload = false;
		host.step("key MENU");
		host.step("click menu_bangding");
		return host;
	}

	/** Rewrites a served file at once, so a poll never reads half of it. */
	void serve(String name, String body) throws Exception {
		File f = new File(data, "bind.example/" + name), tmp = new File(data, "next");
		Files.write(tmp.toPath(), body.getBytes("UTF-8"));
		// The body goes to a temporary file in the same directory and is moved over the target
		// with ATOMIC_MOVE, which needs both paths on one file system.
		Files.move(tmp.toPath(), f.toPath(), StandardCopyOption.ATOMIC_MOVE);
	}

	static String text(Start host, String id) {
		return ((TextView) host.find(id)).getText().toString();
	}

	static void until(Start host, Callable<Boolean> done) throws Exception {
		// Takes up to 60 steps of 500 ms and returns quietly on timeout, leaving the following
		// assertion to report the failure.
		for (int i = 0; i < 60 && !done.call(); i++)
			host.step("wait 500");
	}
}

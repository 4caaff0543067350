/*
 * Tests ManChannel, the channel-management screen opened from the player's MENU through
 * player_set, together with the menu's clear-data action and the channel list's clear-history
 * action. Each test opens the app with Start.open() and waits for LivePlayer to play. It then uses
 * host steps to move between groups with mantype_left and mantype_right, hide and show rows, lock
 * a group with a password or import a text file through FileList. The asserts expect getChannels
 * to return null for a group with no rows the player can list, and the database is emptied before
 * and after every test.
 */
package livetv.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import standin.HostTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.http.MyApp;
import hdp.javabean.LiveChannelInfo;
import hdp.javabean.LiveTypeInfo;
import standin.Start;

/** Channel management, import, password lock, clearing data and history, from the player's menu. */
@RunWith(HostTestRunner.class)
public class ManChannelTest {
	private Start host;

	/** The app's database object outlives a test (a static singleton): each test starts and ends with an empty one. */
	@Before
	@After
	public void emptyDatabase() {
		MyApp.dataHelper.clearAll();
	}

	/** The player has played CCTV-1 (so it is in the history); its menu opens ManChannel at 自定义02. */
	private void openManChannel() throws Exception {
		host = Start.open();
		// Start's own until, used here instead of a private helper.
		host.until(() -> host.top() instanceof LivePlayer && ((LivePlayer) host.top()).vv.isPlaying());
		host.step("key MENU");
		host.step("click player_set");
	}

	private String text(String id) {
		return ((TextView) host.find(id)).getText().toString();
	}

	private int rows(String id) {
		return ((ListView) host.find(id)).getAdapter().getCount();
	}

	@Test
	public void aHiddenChannelIsSkippedByThePlayersList() throws Exception {
		openManChannel();
		host.find("man_name_btn").requestFocus(); // where onCreate puts the focus on a TV
		// With the focus on the name button, DPAD_RIGHT switches the group.
		host.step("key DPAD_RIGHT"); // 最近观看
		host.step("key DPAD_RIGHT"); // 央视
		assertEquals("央视", text("man_name_btn"));
		// Clicking row 0 in a normal group hides CCTV-1.
		host.step("item Man_listView 0");
		assertEquals("已隐藏：1", text("texthide"));
		host.step("key BACK");
		// Back in the player, the list for 央视 now holds only CCTV-2.
		host.step("key ENTER");
		ListView list = (ListView) host.find("live_channellist_layout_channel_list");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("CCTV-2", ((LiveChannelInfo) list.getAdapter().getItem(0)).vname);
	}

	@Test
	public void hiddenRowsStayListedAndShowAllBringsThemBack() throws Exception {
		openManChannel();
		// Two RIGHT clicks reach the group with tid "1", and typehide hides all of its rows.
		host.step("click mantype_right");
		host.step("click mantype_right");
		host.step("click man_btn_typehide");
		host.step("wait 500");
		// Leaving and entering again reloads the group. Hidden rows stay listed here, but the
		// player gets none of them.
		host.step("click mantype_left");
		host.step("click mantype_right");
		assertEquals(2, rows("Man_listView"));
		assertEquals("已隐藏：2", text("texthide"));
		assertNull(MyApp.dataHelper.getChannels("1"));
		// typeshow brings back both rows, for the counter and for the player alike.
		host.step("click man_btn_typeshow");
		host.step("wait 500");
		assertEquals("已隐藏：0", text("texthide"));
		assertEquals(2, MyApp.dataHelper.getChannels("1").size());
	}

	@Test
	public void historyRowsAreRemovedOneByOneAndTheHistoryHiddenAndShown() throws Exception {
		host = Start.open();
		host.until(() -> host.top() instanceof LivePlayer && ((LivePlayer) host.top()).vv.isPlaying());
		host.step("key DPAD_UP");
		// UP adds a second channel to the history, so the poll waits for 2 entries.
		host.until(() -> MyApp.dataHelper.getChannels("last") != null && MyApp.dataHelper.getChannels("last").size() == 2);
		host.step("key MENU");
		host.step("click player_set");
		host.step("click mantype_right");
		assertEquals(2, rows("Man_listView"));
		// man_btn_hs toggles whether the history rows are listed.
		host.step("click man_btn_hs");
		assertEquals(0, rows("Man_listView"));
		host.step("click man_btn_hs");
		assertEquals(2, rows("Man_listView"));
		// In the history group a click removes the row, so two clicks on row 0 empty it.
		host.step("item Man_listView 0");
		host.step("item Man_listView 0");
		assertEquals(0, rows("Man_listView"));
		assertNull(MyApp.dataHelper.getChannels("last"));
	}

	@Test
	public void historyHiddenAtLoadIsShownAgain() throws Exception {
		openManChannel();
		host.step("click mantype_right");
		// The history is hidden, then reloaded by leaving and entering the group, so it comes back
		// hidden. The button shows the one played channel again.
		host.step("click man_btn_hs");
		host.step("click mantype_left");
		host.step("click mantype_right");
		assertEquals(0, rows("Man_listView"));
		host.step("click man_btn_hs");
		assertEquals(1, rows("Man_listView"));
	}

	@Test
	public void theShareGroupOffersNoHideAllOrShowAll() throws Exception {
		host = Start.open();
		host.until(() -> host.top() instanceof LivePlayer && ((LivePlayer) host.top()).vv.isPlaying());
		// The share group and its channel are saved straight into the database.
		LiveTypeInfo share = new LiveTypeInfo();
		share.tid = "share";
		share.tname = "分享";
		ArrayList<LiveTypeInfo> types = new ArrayList<LiveTypeInfo>();
		types.add(share);
		MyApp.dataHelper.saveTypes(types);
		saveChannel(50001, "Shared", "share");
		host.step("key MENU");
		host.step("click player_set");
		// At most 8 clicks are tried, so a missing group fails on the assert instead of looping
		// forever.
		for (int i = 0; i < 8 && !text("man_name_btn").equals("分享"); i++)
			host.step("click mantype_right");
		assertEquals("分享", text("man_name_btn"));
		// In this group both group-wide buttons are GONE, yet a single row can still be hidden.
		assertEquals(View.GONE, host.find("man_btn_typehide").getVisibility());
		host.step("item Man_listView 0");
		assertEquals("已隐藏：1", text("texthide"));
		assertEquals(View.GONE, host.find("man_btn_typeshow").getVisibility());
	}

	/** Stores one channel of the group tid, with a served source. */
	private static void saveChannel(int num, String name, String tid) {
		LiveChannelInfo ch = new LiveChannelInfo();
		// vid and num both take num.
		ch.vid = ch.num = num;
		ch.vname = name;
		ch.tid = new String[] { tid };
		ch.liveSources = new String[] { "http://stream.live.example/4.m3u8" };
		ArrayList<LiveChannelInfo> list = new ArrayList<LiveChannelInfo>();
		list.add(ch);
		MyApp.dataHelper.saveChannels(list);
	}

	private void password(String pass) throws Exception {
		// The dialog's EditText is found by walking its decor view, not by id.
		host.step("click man_btn_custom");
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		editText(d.getWindow().getDecorView()).setText(pass);
		host.step("dialog positive");
	}

	private EditText editText(View v) {
		// Depth-first: returns the first EditText in child order, or null when there is none.
		if (v instanceof EditText)
			return (EditText) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			EditText e = editText(((ViewGroup) v).getChildAt(i));
			if (e != null)
				return e;
		}
		return null;
	}

	@Test
	public void aLockedGroupShowsNoRowsUntilTheRightPassword() throws Exception {
		host = Start.open();
		host.until(() -> host.top() instanceof LivePlayer && ((LivePlayer) host.top()).vv.isPlaying());
		// A channel in custom02 gives the lock something to hide. Setting 1234 changes the button
		// from 设置密码 to 重设密码.
		saveChannel(30001, "Mine", "custom02");
		host.step("key MENU");
		host.step("click player_set");
		assertEquals("设置密码", text("man_btn_custom"));
		password("1234");
		assertEquals("重设密码", text("man_btn_custom"));
		StartActivity.isChannelLoaded = false; // what the next start of the app does
		// With isChannelLoaded cleared, leaving and entering the group reloads it as locked. It
		// shows no rows, the button reads 输入密码 and the player gets no custom02 channels.
		host.step("click mantype_right");
		host.step("click mantype_left");
		assertEquals(0, rows("Man_listView"));
		assertEquals("输入密码", text("man_btn_custom"));
		assertEquals(View.VISIBLE, host.find("man_btn_custom").getVisibility());
		assertNull(MyApp.dataHelper.getChannels("custom02"));
		// A wrong password leaves the group empty, and 1234 unlocks its one channel.
		password("9");
		assertEquals(0, rows("Man_listView"));
		password("1234");
		assertEquals(1, rows("Man_listView"));
		assertEquals(1, MyApp.dataHelper.getChannels("custom02").size());
	}

	@Test
	public void aTxtFileReplacesTheGroup() throws Exception {
		File dir = Files.createTempDirectory("mnt").toFile();
		// The GBK text uses a full-width comma, an ASCII comma, and '|' as separators, with ';'
		// between sources. The ftp line is not imported, and the two 湖南卫视 lines become one channel
		// with 3 sources.
		Files.write(new File(dir, "list.txt").toPath(), ("湖南卫视，http://a.example/1.m3u8\n"
				+ "湖南卫视,http://a.example/2.m3u8;http://a.example/3.m3u8\n"
				+ "坏台,ftp://a.example/4\n"
				+ "CCTV-5|rtmp://a.example/5\n").getBytes("GBK"));
		// Only the .txt file is expected to be listed.
		new File(dir, "notes.doc").createNewFile();
		openManChannel();
		host.step("click man_btn_daoru");
		FileList files = (FileList) host.top();
		files.showDirectory(dir); // the folder a user enters under /mnt
		assertEquals(1, rows("filelistview"));
		host.step("item filelistview 0");
		// The positive button confirms that the file replaces the group. The wait lets the import
		// finish before the toast and the rows are read.
		host.step("dialog positive");
		host.step("wait 500");
		assertEquals("成功导入2个频道", ShadowToast.getTextOfLatestToast());
		assertTrue(host.top() instanceof ManChannel);
		assertTrue(host.screen().contains("[0] 30001 湖南卫视 | [1] 30003 CCTV-5"));
		LiveChannelInfo hunan = MyApp.dataHelper.getChannels("custom02").get(0);
		assertEquals(3, hunan.liveSources.length);
	}

	@Test
	public void clearingDataRestartsAtTheSplash() throws Exception {
		host = Start.open();
		host.until(() -> host.top() instanceof LivePlayer && ((LivePlayer) host.top()).vv.isPlaying());
		// A password set before clearing must be empty afterwards, and the history gone.
		MyApp.setPassWord(1, "1234");
		host.step("key MENU");
		host.step("click menu_clear"); // the row is GONE in the menu: nothing in the code shows it
		host.step("dialog positive");
		assertTrue(host.top() instanceof StartActivity);
		assertEquals("", MyApp.getPassWord(1));
		assertNull(MyApp.dataHelper.getChannels("last"));
	}

	@Test
	public void clearingHistoryEmptiesLast() throws Exception {
		host = Start.open();
		host.until(() -> host.top() instanceof LivePlayer && ((LivePlayer) host.top()).vv.isPlaying());
		// ENTER opens the list and LEFT moves to the history type, where a long click and the
		// positive button clear it.
		host.step("key ENTER");
		host.step("key DPAD_LEFT");
		assertTrue(host.screen().contains("最近观看"));
		host.step("longitem live_channellist_layout_channel_list 0");
		host.step("dialog positive");
		assertNull(MyApp.dataHelper.getChannels("last"));
	}
}

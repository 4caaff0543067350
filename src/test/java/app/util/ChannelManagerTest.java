/*
 * Feeds ChannelManager data parsed by Gson and reads back groups and channels from the app's
 * database. LIST has three groups with one channel each; with the live area set to match group 3's
 * name, getTypes starts with group 1, then "area" holding the local channel and "sw" holding the
 * rest. Later tests cover bound and shared lists, hiding, favourites, the last-played group,
 * plugins, rows that fail to read, and switching the local province, and several check that no
 * database transaction is left open.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import standin.HostTestRunner;

import com.google.gson.Gson;

import app.http.MyApp;
import hdp.javabean.BangDataInfo;
import hdp.javabean.LiveChannelInfo;
import hdp.javabean.LiveDataInfo;
import hdp.javabean.LiveTypeInfo;
import hdp.javabean.UpdateInfo.Plugin;

@RunWith(HostTestRunner.class)
public class ChannelManagerTest {
	/**
	 * Group ids are strings and each channel's itemid names its group; channel ids equal their
	 * nums, which the lookups below rely on.
	 */
	static final String LIST = "{\"type\":[{\"id\":\"1\",\"name\":\"中央频道\"},{\"id\":\"3\",\"name\":\"北京节目\"},{\"id\":\"4\",\"name\":\"湖南节目\"}],"
			+ "\"live\":[{\"id\":1,\"num\":1,\"name\":\"CCTV-1\",\"itemid\":\"1\",\"urllist\":\"a#b\"},"
			+ "{\"id\":5,\"num\":5,\"name\":\"BTV\",\"itemid\":\"3\",\"urllist\":\"c\"},"
			+ "{\"id\":6,\"num\":6,\"name\":\"HNTV\",\"itemid\":\"4\",\"urllist\":\"d\"}]}";

	static List<String> tids(List<LiveTypeInfo> types) {
		List<String> tids = new ArrayList<String>();
		for (LiveTypeInfo t : types)
			tids.add(t.tid);
		return tids;
	}

	@Test
	public void groupsTheLiveDataByTheLocalArea() {
		ChannelManager store = ChannelManager.getInstance(MyApp.getApp());
		MyApp.setLiveArea("北京");
		assertTrue(store.saveLiveData(new Gson().fromJson(LIST, LiveDataInfo.class)));
		// Only the first three tids are fixed: group 1 stays, group 3 becomes "area", and group 4
		// is folded into "sw".
		assertEquals(Arrays.asList("1", "area", "sw"), tids(store.getTypes()).subList(0, 3));
		assertEquals("BTV", store.loadChannelsByType("area").get(0).vname);
		assertEquals("HNTV", store.loadChannelsByType("sw").get(0).vname);
		// provinces one by one, the local one through "area"
		MyApp.sp.edit().putBoolean("HBWSJM", false).commit();
		List<String> tids = tids(store.getTypes());
		assertTrue(tids.contains("4") && !tids.contains("3") && !tids.contains("sw"));
		assertEquals("HNTV", store.loadChannelsByType("4").get(0).vname);
	}

	@Test
	public void keepsBindingsSharesHiddenFavouritesRecentAndPlugins() {
		ChannelManager store = ChannelManager.getInstance(MyApp.getApp());
		store.saveLiveData(new Gson().fromJson(LIST, LiveDataInfo.class));
		Gson gson = new Gson();
		assertTrue(store.saveBangData(gson.fromJson("{\"type\":[{\"id\":\"uid1\",\"name\":\"我的\"}],"
				+ "\"live\":[{\"num\":7,\"name\":\"MY\",\"itemid\":\"uid1\",\"urllist\":\"e\"}]}", BangDataInfo.class)));
		assertTrue(tids(store.getTypes()).contains("uid1"));
		assertEquals("MY", store.loadChannelsByType("uid1").get(0).vname);
		assertTrue(store.saveShareChannels(gson.fromJson("{\"uid\":\"u2\",\"live\":[{\"num\":8,\"name\":\"SH\",\"urllist\":\"f\"}]}", BangDataInfo.class)));
		// A shared channel is listed under "share" with the sharing uid in its epgid field.
		assertEquals("u2", store.loadChannelsByType("share").get(0).epgid);

		// Hiding the only channel of group 1 makes loading that group return null, and LocalCache
		// also marks the group as not shown.
		store.setChannelHidden("1", "CCTV-1", true);
		assertNull(store.loadChannelsByType("1"));
		assertFalse(new LocalCache(MyApp.getApp()).isShown("1"));
		store.setChannelHidden("1", "CCTV-1", false);
		LiveChannelInfo cctv1 = store.loadChannelsByType("1").get(0);
		store.toggleFavorite(cctv1);
		// The loaded cctv1 object keeps its old flag, so the stored channel must hold the negation
		// after the toggle.
		assertEquals(!cctv1.favorite, store.getChannelByNum(1).favorite);
		store.updateLastSource(cctv1, 1);
		// Recording a source puts the channel in the "last" group with that source index.
		assertEquals(1, store.loadChannelsByType("last").get(0).lastSource);

		Plugin plugin = new Plugin();
		plugin.name = "http47";
		plugin.url = "http://plugins.example/http47.jar";
		store.savePlugins(new ArrayList<Plugin>(Arrays.asList(plugin)));
		assertEquals(plugin.url, store.getPluginByName("http47").url);

		assertNull(store.getChannelById(99));
		// No open transaction here proves each call above ended the transaction it began.
		assertFalse(HdpDatabaseHelper.getInstance(MyApp.getApp()).getReadableDatabase().inTransaction());
	}

	@Test
	public void aRowThatFailsToReadLeavesNoTransactionOpen() {
		ChannelManager store = ChannelManager.getInstance(MyApp.getApp());
		Gson gson = new Gson();
		// Dropping channel 6's urllist leaves a channel without sources, read later by
		// getChannelById(6).
		store.saveLiveData(gson.fromJson(LIST.replace(",\"urllist\":\"d\"", ""), LiveDataInfo.class));
		// A bound group with an id but no name, which getTypes must get past.
		store.saveBangData(gson.fromJson("{\"type\":[{\"id\":\"uid1\"}],\"live\":[]}", BangDataInfo.class));
		store.getTypes(); // a bound group without a name
		assertFalse(HdpDatabaseHelper.getInstance(MyApp.getApp()).getReadableDatabase().inTransaction());
		store.getChannelById(6); // a channel without sources
		assertFalse(HdpDatabaseHelper.getInstance(MyApp.getApp()).getReadableDatabase().inTransaction());
	}

	@Test
	public void switchingTheLocalProvinceKeepsFavourites() {
		ChannelManager store = ChannelManager.getInstance(MyApp.getApp());
		MyApp.setLiveArea("北京");
		store.saveLiveData(new Gson().fromJson(LIST, LiveDataInfo.class));
		store.toggleFavorite(store.getChannelByNum(5));
		store.toggleFavorite(store.getChannelByNum(6));
		// Moving the local area from group 3 to group 4 puts HNTV (num 6) under area and BTV (num
		// 5) under sw, and both keep their favourite flag.
		assertTrue(store.switchLocalArea("3", "4"));
		assertEquals("area", store.getChannelByNum(6).tid[0]);
		assertTrue(store.getChannelByNum(6).favorite);
		assertEquals("sw", store.getChannelByNum(5).tid[0]);
		assertTrue(store.getChannelByNum(5).favorite);
	}
}

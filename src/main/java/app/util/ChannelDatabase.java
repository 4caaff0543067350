/*
 * Stores live-TV channels, categories and per-channel viewer state in SQLite through the shared
 * HdpDatabaseHelper, and turns rows back into LiveChannelInfo and LiveTypeInfo objects. Channel
 * rows sit in channels_info and are rebuilt on each catalogue load. Favourite, hide, watch time,
 * last source and hidemark sit in live_recode, keyed by (retid, rename). channel_info_view joins
 * the two on tid and channel name, so that state survives a reload as long as a channel keeps its
 * name and category. Reads go through the view, writes to live_recode use update-then-insert, and
 * bulk loads each run in one transaction.
 */
package app.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.http.MyApp;
import hdp.javabean.LiveChannelInfo;
import hdp.javabean.LiveDataInfo;
import hdp.javabean.LiveDataInfo.ChannelInfo;
import hdp.javabean.LiveDataInfo.Typeinfo;
import hdp.javabean.LiveTypeInfo;
import livetv.player.StartActivity;

import java.util.ArrayList;

public class ChannelDatabase {

	/**
	 * Set lazily by getInstance; the public constructor can still create other instances, and all
	 * of them reach the database through HdpDatabaseHelper.getInstance.
	 */
	private static ChannelDatabase instance = null;
	
	private HdpDatabaseHelper dbHelper;

	public ChannelDatabase(Context context) {
		dbHelper = HdpDatabaseHelper.getInstance(context);
	}

	/**
	 * Synchronized so that concurrent first calls build a single instance; the context passed on
	 * later calls is ignored.
	 */
	public synchronized static ChannelDatabase getInstance(Context context) {
		if (null == instance) {
			instance = new ChannelDatabase(context);
		}
		return instance;
	}

	/**
	 * Returns null when no channel has that number, otherwise the name of the first match found by
	 * findChannelByNum.
	 */
	public String getChannelName(int num){
		LiveChannelInfo ci = findChannelByNum(num);
		if(null != ci){
			return ci.vname;
		}
		return null;
	}

	/**
	 * The query depends on tid. "favorite" takes every row with favorit 1 whose tid is not "last",
	 * hidden ones included. A tid containing "uid" is matched as a prefix. "last" gives the 15
	 * most recently watched visible channels only when MyApp.getShowLast() is true; otherwise it
	 * falls to the last branch like any other tid. Returns null when the query finds no rows.
	 */
	public ArrayList<LiveChannelInfo> getChannels(String tid) {
		ArrayList<LiveChannelInfo> result = null;
		Cursor channelQuery = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (tid.equals("favorite")) {
			channelQuery = db.rawQuery(
					"select * from channel_info_view where favorit like  ? "
							+ "and " + "tid not like ? ",
					new String[] { "1", "last" });
		} else if (tid.contains("uid")) {
			// Prefix match, so a tid of "uid7" also returns rows of "uid70".
			channelQuery = db.rawQuery(
					"select * from channel_info_view where tid like  ?  and  (Hide is null or Hide !=1)",
					new String[] { tid + "%" });
		} else if (tid.equals("last") && MyApp.getShowLast()) {
			channelQuery = db
					.rawQuery(
							"select * from channel_info_view where watchtime > 0 "
									+ " and  (Hide is null or Hide !=1)"
									+ " order by watchtime desc limit 15", null);
		} else {
			channelQuery = db.rawQuery(
					"select * from channel_info_view where tid like  ?  and  (Hide is null or Hide !=1)",
					new String[] { tid });
		}
		if (null != channelQuery) {
			if (channelQuery.getCount() > 0) {
				// A custom category is withheld (null is returned) while its MyApp.getPassWord
				// slot is non-empty and its StartActivity flag is still false: custom01 pairs with
				// isUpdateChecked, custom02 with isChannelLoaded, custom03 with isLiveLoaded.
				if (tid.equals("custom01")) {
					Log.e("b", "" + StartActivity.isUpdateChecked);
					if (!StringUtils2.isEmpty(MyApp.getPassWord(1))
							&& !StartActivity.isUpdateChecked) {
						channelQuery.close();
						return result;
					}
				} else if (tid.equals("custom02")) {
					if (!StringUtils2.isEmpty(MyApp.getPassWord(2))
							&& !StartActivity.isChannelLoaded) {
						channelQuery.close();
						return result;
					}
				} else if (tid.equals("custom03")) {
					if (!StringUtils2.isEmpty(MyApp.getPassWord(3))
							&& !StartActivity.isLiveLoaded) {
						channelQuery.close();
						return result;
					}
				}
				result = new ArrayList<LiveChannelInfo>();
				LiveChannelInfo channel = null;
				while (channelQuery.moveToNext()) {
					// The recent list mixes categories, so the same lock is applied per row using
					// the row's own category from retid, skipping single rows rather than the
					// whole list.
					if (tid.equals("last")) {
						String ptid = channelQuery.getString(channelQuery
								.getColumnIndex("retid"));
						if (ptid.equals("custom01")) {
							if (!StringUtils2.isEmpty(MyApp.getPassWord(1))
									&& !StartActivity.isUpdateChecked) {
								continue;
							}
						} else if (ptid.equals("custom02")) {
							if (!StringUtils2.isEmpty(MyApp.getPassWord(2))
									&& !StartActivity.isChannelLoaded) {
								continue;
							}
						} else if (ptid.equals("custom03")) {
							if (!StringUtils2.isEmpty(MyApp.getPassWord(3))
									&& !StartActivity.isLiveLoaded) {
								continue;
							}
						}
					}
					channel = new LiveChannelInfo();
					channel.hide = channelQuery.getInt(channelQuery
							.getColumnIndex("hide")) != 0;
					channel.vid = channelQuery.getInt(channelQuery
							.getColumnIndex("_id"));
					channel.num = channelQuery.getInt(channelQuery
							.getColumnIndex("num"));
					channel.vname = channelQuery.getString(channelQuery
							.getColumnIndex("cname"));
					// The row's tid column is not read; the channel is tagged with the requested
					// tid instead.
					channel.tid = new String[] { tid };
					channel.epgid = channelQuery.getString(channelQuery
							.getColumnIndex("epgid"));
					channel.huibo = channelQuery.getString(channelQuery
							.getColumnIndex("huibo"));
					channel.quality = channelQuery.getString(channelQuery
							.getColumnIndex("quality"));
					channel.pinyin = channelQuery.getString(channelQuery
							.getColumnIndex("pinyin"));
					// sourcetext is a '#'-separated list, so "a#b" gives two sources.
					channel.liveSources = channelQuery.getString(
							channelQuery.getColumnIndex("sourcetext")).split(
							"#");
					channel.lastSource = channelQuery.getInt(channelQuery
							.getColumnIndex("lastsource"));
					channel.duration = channelQuery
							.getLong(channelQuery
									.getColumnIndex("duration"));
					channel.favorite = channelQuery
							.getInt(channelQuery
									.getColumnIndex("favorit")) != 0;
					result.add(channel);
				}
			}
			channelQuery.close();
		}
		return result;
	}

	/**
	 * Closes the database held by the shared helper, which every ChannelDatabase instance uses.
	 */
	public void close(){
		dbHelper.getReadableDatabase().close();
	}

	/**
	 * Writes the opposite of the in-memory favorite flag, not of the stored value, and leaves the
	 * object's field unchanged; a missing live_recode row for (tid[0], vname) is created.
	 */
	public void toggleFavorite(LiveChannelInfo liveChannelInfo) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put("favorit",
				liveChannelInfo.favorite ? 0 : 1);
		int rows = db.update("live_recode", values,
				"retid= ? and rename= ?", new String[] {
						liveChannelInfo.tid[0], liveChannelInfo.vname });
		if (rows == 0) {
			values.put("retid", liveChannelInfo.tid[0]);
			values.put("rename", liveChannelInfo.vname);
			db.insert("live_recode", null, values);
		}
	}

	/**
	 * Stores the chosen source and stamps watchtime with the current milliseconds, which is what
	 * puts the channel into the "last" list; same update-then-insert keyed on tid[0] and name.
	 */
	public void updateLastSource(LiveChannelInfo liveChannelInfo,
			int lastSource) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("lastsource", lastSource);
		values.put("watchtime",
				System.currentTimeMillis());
		int rows = db.update("live_recode", values,
				"retid= ? and rename= ?", new String[] {
						liveChannelInfo.tid[0], liveChannelInfo.vname });
		if (rows == 0) {
			values.put("retid", liveChannelInfo.tid[0]);
			values.put("rename", liveChannelInfo.vname);
			db.insert("live_recode", null, values);
		}
	}

	/**
	 * With clearAll, watchtime is zeroed on every live_recode row; otherwise only on the row keyed
	 * by parenttid and name, where parenttid is what getChannelsForType fills for "last" items. A
	 * null channel without clearAll does nothing.
	 */
	public synchronized void clearWatchTime(LiveChannelInfo liveChannelInfo,
			boolean clearAll) {
		if (null == liveChannelInfo && !clearAll) {
			return;
		}
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put("watchtime", 0);
		if (clearAll) {
			db.update("live_recode", values, null, null);
		} else {
			db.update("live_recode", values,
					"retid= ? and rename= ?", new String[] {
							liveChannelInfo.parenttid, liveChannelInfo.vname });
		}
	}

	/**
	 * Upserts the hide flag for (tid, name); rows with hide 1 are dropped by the visibility filter
	 * in getChannels and by the "last" query.
	 */
	public synchronized void setHidden(String tid, String name, boolean hide) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put("hide", hide ? 1 : 0);
		int rows = db.update("live_recode", values,
				"retid= ? and rename= ?", new String[] { tid, name });
		if (rows == 0) {
			values.put("retid", tid);
			values.put("rename", name);
			db.insert("live_recode", null, values);
		}
	}

	/**
	 * Inserts every item as given, without checks, inside one transaction that is committed only
	 * if the loop finishes.
	 */
	public void saveChannels(ArrayList<LiveChannelInfo> infos) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			LiveChannelInfo info;
			for (int i = 0; i < infos.size(); i++) {
				values.clear();
				info = infos.get(i);
				values.put("_id", info.vid);
				values.put("cname", info.vname);
				values.put("num", info.num);
				values.put("tid", info.getTidText(info.tid));
				values.put("sourcetext", info.getSourceText(info.liveSources));
				values.put("epgid", info.epgid);
				values.put("huibo", info.huibo);
				values.put("quality", info.quality);
				values.put("pinyin", info.pinyin);
				db.insert("channels_info", null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Replaces the server catalogue inside one transaction that is rolled back if anything throws.
	 * All categories and every non-custom channel are deleted and then rebuilt from info; channels
	 * whose tid matches custom% are kept. Returns false only for null info.
	 */
	public boolean saveLiveData(LiveDataInfo info) {
		if (info == null) {
			return false;
		}
		boolean areaUpdated = false;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			db.delete("type_info", null, null);
			db.delete("channels_info",
					" tid not like ?",
					new String[] { "custom%" });
			ContentValues values = new ContentValues();
			ArrayList<ChannelInfo> channels = info.live;
			ArrayList<Typeinfo> types = info.type;
			ChannelInfo channel = null;
			Typeinfo type = null;
			ArrayList<String> ids = new ArrayList<String>();
			String name = "";
			// Collects the ids of categories whose name is one of six fixed names; only channels
			// in these categories, or in the local area, get hidemark 0.
			for (int i = 0; i < types.size(); i++) {
				type = types.get(i);
				name = type.name;
				if (name.equals("中央频道") || name.equals("各省卫视")
						|| name.equals("数字节目") || name.equals("CIBN轮播")
						|| name.equals("高清体验") || name.equals("港澳节目")) {
					ids.add(type.id);
				}
			}
			if (channels.size() > 0) {
				String tid = "";
				for (int a = 0; a < channels.size(); a++) {
					values.clear();
					channel = channels.get(a);
					tid = channel.itemid;
					// 加入地区频道
					if (!StringUtils2.isEmpty(channel.area)
							&& !StringUtils2.isEmpty(MyApp.LiveArea)
							&& channel.area.equals(MyApp.LiveArea)) {
						// A channel whose area equals MyApp.LiveArea moves into the synthetic
						// "area" category, and that tid is also used for its live_recode row.
						tid = "area";
						if (!areaUpdated)
							areaUpdated = true;
					}
					// The last write decides. With ids = [3, 8] and tid 8, the first pass puts 1,
					// then the second puts 0 and breaks. With no listed categories, every channel
					// gets 1.
					if (ids.size() != 0) {
						for (String id : ids) {
							if (tid.equals(id) || tid.equals("area")) {
								values.put(
										"hidemark",
										0);
								break;
							} else {
								values.put(
										"hidemark",
										1);
							}
						}
					} else {
						values.put("hidemark", 1);
					}
					values.put("_id", channel.id);
					values.put("cname", channel.name);
					values.put("num", channel.num);
					values.put("tid", tid);
					values.put("sourcetext", channel.urllist);
					values.put("epgid", channel.epgid);
					values.put("huibo", channel.huibo);
					values.put("quality", channel.quality);
					values.put("pinyin", channel.pinyin);
					db.insert("channels_info", null, values);
					// hidemark is read back before clear() so the same value can be copied into
					// live_recode; both branches above always put it, so it is present.
					int mark = values
							.getAsInteger("hidemark");
					values.clear();
					values.put("hidemark", mark);
					// The live_recode copy, keyed by (tid, name), outlives the next delete of
					// channels_info.
					int rows = db.update("live_recode",
							values, "retid= ? and rename= ?", new String[] {
									tid, channel.name });
					if (rows == 0) {
						values.put("retid", tid);
						values.put("rename", channel.name);
						db.insert("live_recode", null, values);
					}
				}
			}
			// Category rows are rebuilt only when the server sent some; with none, type_info stays
			// empty after the delete above.
			if (types.size() > 0) {
				// Inserted in this order: area (only if some channel matched), last, the server
				// categories in their order, favorite, other, custom01, custom02. custom03 is not
				// written here; setCustomTypeName adds it.
				if (areaUpdated) {
					values.clear();
					values.put("tid", "area");
					values.put("tname", "省内频道");
					db.insert("type_info", null, values);
				}
				values.clear();
				values.put("tid", "last");
				values.put("tname", "最近观看");
				db.insert("type_info", null, values);
				for (int j = 0; j < types.size(); j++) {
					values.clear();
					type = info.type.get(j);
					values.put("tid", type.id);
					values.put("tname", type.name);
					db.insert("type_info", null, values);
				}
				values.clear();
				values.put("tid", "favorite");
				values.put("tname", "我的收藏");
				db.insert("type_info", null, values);
				values.clear();
				values.put("tid", "other");
				values.put("tname", "即时频道");
				db.insert("type_info", null, values);
				values.clear();
				values.put("tid", "custom01");
				values.put("tname", "自定义01");
				db.insert("type_info", null, values);
				values.clear();
				values.put("tid", "custom02");
				values.put("tname", "自定义02");
				db.insert("type_info", null, values);
			}
			db.setTransactionSuccessful();
			return true;
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Returns the first row with this number, or null. tid is split on commas into possibly
	 * several ids; the row written by setOtherChannel has num 0, so it matches num 0.
	 */
	public LiveChannelInfo findChannelByNum(int num) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		LiveChannelInfo result = null;
		Cursor cursor = db.query("channel_info_view", null,
				"num" + "=?", new String[] { num + "" }, null, null, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			result = new LiveChannelInfo();
			result.vid = cursor.getInt(cursor.getColumnIndex("_id"));
			result.num = cursor.getInt(cursor.getColumnIndex("num"));
			result.vname = cursor.getString(cursor.getColumnIndex("cname"));
			result.tid = cursor
					.getString(cursor.getColumnIndex("tid")).split(",");
			result.epgid = cursor.getString(cursor.getColumnIndex("epgid"));
			result.huibo = cursor.getString(cursor.getColumnIndex("huibo"));
			result.quality = cursor.getString(cursor.getColumnIndex("quality"));
			result.pinyin = cursor.getString(cursor.getColumnIndex("pinyin"));
			result.liveSources = cursor.getString(
					cursor.getColumnIndex("sourcetext")).split("#");
			result.lastSource = cursor.getInt(cursor
					.getColumnIndex("lastsource"));
			result.duration = cursor.getLong(cursor
					.getColumnIndex("duration"));
			result.favorite = cursor.getInt(cursor
					.getColumnIndex("favorit")) != 0;
			result.hide = cursor.getInt(cursor
					.getColumnIndex("hide")) != 0;
		}
		cursor.close();
		return result;
	}

	/**
	 * Lighter variant of getChannels. It fills only id, number, name, tid, hide and, for "last",
	 * parenttid from retid. For ordinary categories it applies neither the hide filter nor the
	 * password checks. It returns null for "favorite" without querying.
	 */
	public ArrayList<LiveChannelInfo> getChannelsForType(String tid) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ArrayList<LiveChannelInfo> result = null;
		Cursor cursor = null;
		if (tid.equals("favorite")) {
			return result;
		} else if (tid.equals("last")) {
			cursor = db
					.rawQuery(
							"select * from channel_info_view where watchtime > 0 "
									+ " and  (Hide is null or Hide !=1)"
									+ " order by watchtime desc limit 15", null);
		} else {
			cursor = db.rawQuery(
					"select * from channel_info_view where tid like  ?",
					new String[] { tid });
		}
		if (null != cursor && cursor.getCount() > 0) {
			result = new ArrayList<LiveChannelInfo>();
			LiveChannelInfo channel = null;
			while (cursor.moveToNext()) {
				channel = new LiveChannelInfo();
				channel.vid = cursor.getInt(cursor.getColumnIndex("_id"));
				channel.num = cursor.getInt(cursor.getColumnIndex("num"));
				channel.vname = cursor.getString(cursor.getColumnIndex("cname"));
				if (tid.equals("last")) {
					channel.parenttid = cursor.getString(cursor
							.getColumnIndex("retid"));
				}
				channel.tid = new String[] { tid };
				channel.hide = cursor.getInt(cursor
						.getColumnIndex("hide")) != 0;
				result.add(channel);
			}
		}
		cursor.close();
		return result;
	}

	/**
	 * Drops and recreates channels_info and the view, leaving live_recode untouched, so
	 * per-channel state reattaches when channels with the same name and tid are saved again. The
	 * table is created before the view because the view selects from it.
	 */
	public void recreateTables() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "DROP TABLE IF EXISTS channels_info";
		db.execSQL(sql);
		sql = "DROP VIEW IF EXISTS channel_info_view";
		db.execSQL(sql);
		sql = "CREATE TABLE IF NOT EXISTS channels_info(  _id  integer , num integer ,cname text NOT NULL ,tid text , sourcetext text , epgid text , huibo text , quality text , pinyin text , updatetime integer ,hidemark integer DEFAULT 0)";
		db.execSQL(sql);
		// The LEFT JOIN keeps channels that have no live_recode row; their state columns come back
		// null, which the "Hide is null" filters allow for.
		sql = "CREATE VIEW IF NOT EXISTS channel_info_view AS select * from channels_info LEFT JOIN  live_recode ON cname=rename and tid = retid";
		db.execSQL(sql);
	}

	/**
	 * Sets lastsource to 1; unlike the other writers, it inserts nothing when no live_recode row
	 * exists.
	 */
	public void resetLastSource(LiveChannelInfo info) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("lastsource", 1);
		db.update("live_recode", values,
				"retid= ? and rename= ?", new String[] { info.tid[0],
						info.vname });
	}

	/**
	 * Inserts only channels that have a non-zero id and number, a name and a non-empty first
	 * source, skipping the rest silently. The whole batch runs in one transaction, and only tid[0]
	 * is stored.
	 */
	public void insertValidChannels(ArrayList<LiveChannelInfo> channels) {
		if (channels == null)
			return;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			LiveChannelInfo info = null;
			int count = channels.size();
			if (count > 0) {
				for (int a = 0; a < count; a++) {
					values.clear();
					info = channels.get(a);
					values.put("_id", info.vid);
					values.put("cname", info.vname);
					values.put("num", info.num);
					values.put("tid", info.tid[0]);
					values.put("sourcetext",
							info.getSourceText(info.liveSources));
					values.put("epgid", info.epgid);
					values.put("huibo", info.huibo);
					values.put("quality", info.quality);
					values.put("pinyin", info.pinyin);
					if (info.vid == 0 || info.num == 0
							|| StringUtils2.isEmpty(info.vname)
							|| StringUtils2.isEmpty(info.liveSources[0])) {
						continue;
					}
					db.insert("channels_info", null, values);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Moves data out of a legacy channel_info table. When that table exists and channels_info is
	 * still empty, its custom% rows are read into a list, the legacy table is dropped, and the
	 * list is returned. Returns null when there is no legacy table, or when channels_info already
	 * has rows, in which case the legacy table is kept. Any exception is swallowed, and whatever
	 * was read so far is returned.
	 */
	public ArrayList<LiveChannelInfo> migrateLegacyChannels() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		String sql = "select * from sqlite_master WHERE type = 'table' and name='channel_info'";
		ArrayList<LiveChannelInfo> result = null;
		try {
			cursor = db.rawQuery(sql, null);
			int count = cursor.getCount();
			cursor.close();
			if (count != 0) {
				cursor = db.rawQuery("select * from channels_info", null);
				if (null != cursor && cursor.getCount() > 0) {
					cursor.close();
					return result;
				}
				cursor.close();
				cursor = db.rawQuery(
						"select * from channel_info where tid like  ?",
						new String[] { "custom%" });
				if (null != cursor && cursor.getCount() > 0) {
					result = new ArrayList<LiveChannelInfo>();
					LiveChannelInfo info = null;
					while (cursor.moveToNext()) {
						info = new LiveChannelInfo();
						info.vid = cursor.getInt(cursor.getColumnIndex("_id"));
						info.num = cursor.getInt(cursor.getColumnIndex("num"));
						info.vname = cursor.getString(cursor
								.getColumnIndex("cname"));
						info.tid = new String[] { cursor.getString(cursor
								.getColumnIndex("tid")) };
						info.epgid = cursor.getString(cursor
								.getColumnIndex("epgid"));
						info.huibo = cursor.getString(cursor
								.getColumnIndex("huibo"));
						info.quality = cursor.getString(cursor
								.getColumnIndex("quality"));
						info.pinyin = cursor.getString(cursor
								.getColumnIndex("pinyin"));
						info.liveSources = cursor.getString(
								cursor.getColumnIndex("sourcetext")).split("#");
						result.add(info);
					}
				}
				// Dropped after reading, so a later call finds no legacy table.
				db.execSQL("DROP TABLE IF EXISTS channel_info");
				cursor.close();
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * A null or empty name falls back to the default label. The custom03 row is added when it
	 * doesn't exist yet.
	 */
	public void setCustomTypeName(String name) {
		if (name == null || name.equals(""))
			name = "自定义03";
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put("tname", name);
		if (db.update("type_info", values, "tid=?",
				new String[] { "custom03" }) == 0) {
			values.put("tid", "custom03");
			db.insert("type_info", null, values);
		}
	}

	/**
	 * Each type replaces any row with the same tid by deleting it and then inserting, so a list
	 * with a repeated tid ends with its last entry.
	 */
	public void saveTypes(ArrayList<LiveTypeInfo> types) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			for (int i = 0; i < types.size(); i++) {
				values.clear();
				LiveTypeInfo info = types.get(i);
				db.delete("type_info", "tid=?", new String[] { info.tid });
				values.put("tid", info.tid);
				values.put("tname", info.tname);
				db.insert("type_info", null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Never returns null, only an empty list when there are no rows; rows come back in SQLite's
	 * order, since no ORDER BY is given.
	 */
	public ArrayList<LiveTypeInfo> getTypes() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ArrayList<LiveTypeInfo> result = new ArrayList<LiveTypeInfo>();
		Cursor cursor = db.query("type_info", null, null,
				null, null, null, null);
		if (null != cursor && cursor.getCount() > 0) {
			LiveTypeInfo info = null;
			while (cursor.moveToNext()) {
				info = new LiveTypeInfo();
				info.tid = cursor.getString(cursor.getColumnIndex("tid"));
				info.tname = cursor.getString(cursor.getColumnIndex("tname"));
				result.add(info);
			}
		}
		cursor.close();
		return result;
	}

	/**
	 * Exact tid match, unlike the LIKE queries; the live_recode rows of these channels remain.
	 */
	public void deleteChannelsByTid(String tid) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete("channels_info", "tid= ?",
				new String[] { tid });
	}

	/**
	 * 删除tid以“uid”开头的所有数据
	 */
	public void removeUidEntries() {
		// Removes categories and channels whose tid begins with uid; live_recode rows are left in
		// place.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete("type_info",
				" tid  like ? ",
				new String[] { "uid%" });
		db.delete("channels_info",
				" tid like ? ",
				new String[] { "uid%" });
	}

	/**
	 * Empties every table, user state included. The view shows what its tables hold.
	 */
	public void clearAll() {
		// Each delete runs on its own with no transaction, so a failure partway leaves the earlier
		// tables already emptied.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete("channels_info", null, null);
		db.delete("type_info", null, null);
		db.delete("temp_type_info", null, null);
		db.delete("live_recode", null, null);
		db.delete("plugin_lib", null, null);
	}

	/**
	 * After this call the "other" category holds one channel: existing rows with that tid are
	 * removed, then one row is inserted with _id 0, num 0 and the given sourcetext.
	 */
	public void setOtherChannel(String defaultInfo) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete("channels_info", "tid= ?",
				new String[] { "other" });
		ContentValues values = new ContentValues();
		values.put("_id", 0);
		values.put("cname", "即时频道");
		values.put("num", 0);
		values.put("tid", "other");
		values.put("sourcetext", defaultInfo);
		values.put("epgid", "other");
		db.insert("channels_info", null, values);
	}

}

/*
 * Stores and queries the live-TV channel lineup in SQLite through one shared instance. Server,
 * bound, shared and custom channel lists go into channels_info, type_info and temp_type_info, and
 * plugin entries go into plugin_lib. Viewer state per channel (hide, hidemark, favorit, watchtime,
 * lastsource) lives in live_recode, keyed by a type id and a channel name. Each channel keeps two
 * type ids: tid, its current group with server provinces folded into area or sw, and temp_tid, its
 * server group; MyApp.getHBWSJM() decides whether readers use type_info with tid or temp_type_info
 * with temp_tid. Type rows are written only by saveLiveData and saveBangData, while
 * switchLocalArea and setChannelHidden keep tid, temp_tid and the live_recode keys in step; reads
 * go through channel_info_view, which exposes channel and record columns together.
 */
package app.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.http.MyApp;
import hdp.javabean.BangDataInfo;
import hdp.javabean.BangDataInfo.ChannelInfo_B;
import hdp.javabean.BangDataInfo.Typeinfo_B;
import hdp.javabean.LiveChannelInfo;
import hdp.javabean.LiveDataInfo;
import hdp.javabean.LiveTypeInfo;
import hdp.javabean.UpdateInfo.Plugin;
import livetv.player.StartActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelManager {
    /**
     * Set by the constructor only when a non-null context is passed; being static, it is shared by
     * the single instance.
     */
    static Context context=null;
    private static ChannelManager instance = null;
    /**
     * Stays null when the first getInstance call passed a null context; setChannelHidden checks
     * for that before mirroring a hidden flag into it.
     */
    LocalCache hideStore=null;

    private String helperName="dataHelper";
    private HdpDatabaseHelper dbHelper;

    /**
     * Only the first getInstance call reaches this constructor, so the context given then is the
     * one kept; dbHelper is requested even when the context is null.
     */
    private ChannelManager(Context context) {
        if(context!=null)
        {
            this.context=context;
            hideStore=new LocalCache(this.context);
        }
        // 创建数据库帮助类
        this.dbHelper = HdpDatabaseHelper.getInstance(context);
    }

    /**
     * Synchronized so two threads cannot both build an instance; once it exists, later context
     * arguments are ignored.
     */
    public synchronized static ChannelManager getInstance(Context context) {
        if (null == instance) {
            instance = new ChannelManager(context);
        }
        return instance;
    }

    /**
     * Closes the database the helper hands out; the other methods fetch it again through dbHelper
     * on every call.
     */
    public void closeDatabase() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        db.close();
    }

    /**
     * Replaces the single 即时频道 row: any row of type other is deleted first, then one row with _id
     * 0 holds the whole srcList as its source text, so each call discards the previous list.
     */
    public void saveOtherChannel(String srcList) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete("channels_info", "tid= ?", new String[] { "other" });
        ContentValues values = new ContentValues();
        values.put("_id", 0);
        values.put("cname", "即时频道");
        values.put("num", 0);
        values.put("tid", "other");
        values.put("sourcetext", srcList);
        values.put("epgid", "other");
        db.insert("channels_info", null, values);
    }

    /**
     * Returns false only for null input. An exception inside leaves the transaction unmarked, so
     * endTransaction rolls everything back and the exception propagates instead of a return value.
     */
    public boolean saveBangData(BangDataInfo bangdata) {
        boolean isSuc = false;
        if (bangdata == null)
            return isSuc;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {

            // Clears earlier bound data, whose type ids start with uid, from both type tables and
            // from channels; server, custom and share rows are untouched.
            db.delete("type_info", " tid  like ? ", new String[] { "uid%" });
            db.delete("temp_type_info", " tid  like ? ", new String[] { "uid%" });
            db.delete("channels_info", " tid like ? ", new String[] { "uid%" });

            ContentValues values = new ContentValues();

            ArrayList<ChannelInfo_B> vList = bangdata.live;
            if (vList != null && vList.size() > 0) {
                for (int i = 0; i < vList.size(); i++) {
                    values.clear();
                    ChannelInfo_B vinfo = vList.get(i);
                    // Channels without a url list are skipped. _id and num both take the channel
                    // number, and tid, temp_tid and epgid all take the item id, so readers find
                    // bound channels whether they match tid or temp_tid.
                    if (vinfo.urllist != null) {

                        values.put("_id", vinfo.num);
                        values.put("cname", vinfo.name);
                        values.put("num", vinfo.num);
                        values.put("epgid", vinfo.itemid);
                        values.put("tid", vinfo.itemid);
                        values.put("temp_tid", vinfo.itemid);
                        values.put("sourcetext", vinfo.urllist);
                        // SQLiteDatabase.insert returns -1 rather than throwing when a row breaks
                        // a table constraint, so such a row is dropped and the loop goes on.
                        db.insert("channels_info", null, values);
                    }
                }
            }

            ArrayList<Typeinfo_B> tList = bangdata.type;
            if (tList != null && tList.size() > 0) {
                for (int i = 0; i < tList.size(); i++) {
                    values.clear();
                    // Each bound type is written to both type tables, so getTypes lists it in
                    // either mode.
                    Typeinfo_B tinfo = bangdata.type.get(i);
                    values.put("tid", tinfo.id);
                    values.put("tname", tinfo.name);
                    db.insert("type_info", null, values);
                    db.insert("temp_type_info", null, values);
                }
            }

            db.setTransactionSuccessful();
            isSuc = true;
        } finally {
            db.endTransaction();
        }
        return isSuc;
    }

    /**
     * Returns false only for null input; an exception rolls back and propagates, as in
     * saveBangData.
     */
    public boolean saveShareChannels(BangDataInfo bangdata) {
        boolean isSuc = false;
        if (bangdata == null)
            return isSuc;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // LIKE without a wildcard matches tid share exactly (ignoring ASCII case), which
            // removes the previous shared list before it is rebuilt.
            db.delete("channels_info", " tid like ?", new String[] { "share" });
            ContentValues values = new ContentValues();

            ArrayList<ChannelInfo_B> vList = bangdata.live;
            if (vList != null && vList.size() > 0) {
                for (int i = 0; i < vList.size(); i++) {
                    values.clear();
                    ChannelInfo_B vinfo = vList.get(i);
                    // An existing row is refreshed first: if a row left in the table has the same
                    // number and name, for example number 5 named X from a bound list, only its
                    // source text is replaced and no share row is added. A new share row, with
                    // epgid set to the list's uid, is inserted only when nothing matched.
                    if (vinfo.urllist != null) {
                        values.put("sourcetext", vinfo.urllist);
                        int res = db.update("channels_info", values, "_id= ? and cname= ?",
                                new String[] { "" + vinfo.num, vinfo.name });
                        if (res == 0) {
                            values.put("_id", vinfo.num);
                            values.put("cname", vinfo.name);
                            values.put("num", vinfo.num);
                            values.put("epgid", bangdata.getUid());
                            values.put("tid", "share");
                            values.put("temp_tid", "share");
                            db.insert("channels_info", null, values);
                        }
                    }
                }
            }
            db.setTransactionSuccessful();
            isSuc = true;
        } finally {
            db.endTransaction();
        }
        return isSuc;
    }

    /**
     * Used by getTypes to sort on the tnum values assigned there; the ordering rule itself lives
     * in TypeComparator.
     */
    Comparator<LiveTypeInfo> typeComparator = new TypeComparator(this);

    /**
     * Returns the type list for the current mode: type_info when MyApp.getHBWSJM() is true,
     * otherwise temp_type_info minus the types whose name contains the live area. An exception
     * while reading is printed, and the list is returned as far as it got.
     */
    public ArrayList<LiveTypeInfo> getTypes() {

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        ArrayList<LiveTypeInfo> list = new ArrayList<LiveTypeInfo>();
        Cursor cursor = null;
        if (MyApp.getHBWSJM()) {
            cursor = db.query("type_info", null, null, null, null, null, null);
        } else {
            cursor = db.query("temp_type_info", null, null, null, null, null, null);
        }
        try {
            db.beginTransaction();

            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    LiveTypeInfo typeInfo = new LiveTypeInfo();
                    typeInfo.tid = cursor.getString(cursor.getColumnIndex("tid"));
                    typeInfo.tname = cursor.getString(cursor.getColumnIndex("tname"));
                    // Ranks by the first keyword found in the name, checked in this order; for
                    // example a name containing 体育节目 gets 4, 最近观看 gets 0, and any name with no
                    // keyword gets 2.
                    if (typeInfo.tname.contains("高清体验"))
                        typeInfo.tnum = 10;
                    else if (typeInfo.tname.contains("中央频道"))
                        typeInfo.tnum = 9;
                    else if (typeInfo.tname.contains("各省卫视"))
                        typeInfo.tnum = 8;
                    else if (typeInfo.tname.contains("数字节目"))
                        typeInfo.tnum = 7;
                    else if (typeInfo.tname.contains("省内频道"))
                        typeInfo.tnum = 6;
                    else if (typeInfo.tname.contains("省外频道"))
                        typeInfo.tnum = 5;
                    else if (typeInfo.tname.contains("体育节目"))
                        typeInfo.tnum = 4;
                    else if (typeInfo.tname.contains("news"))
                        typeInfo.tnum = 3;
                    else if (typeInfo.tname.contains("最近观看"))
                        typeInfo.tnum = 0;
                    else
                        typeInfo.tnum = 2;
                    // In server-group mode the local province's own type is dropped; for example
                    // with live area 广东 the type 广东节目 is left out, and its channels are reached
                    // through the area type, to which saveLiveData moved them.
                    if (!MyApp.getHBWSJM()) {
                        if (!typeInfo.tname.contains(MyApp.getLiveArea())) {
                            list.add(typeInfo);
                        }
                    } else {
                        list.add(typeInfo);
                    }
                }
            }
            Collections.sort(list, typeComparator);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            cursor.close();
        }

        return list;
    }


    /**
     * Replaces the whole server lineup in one transaction and returns true once committed; null
     * input returns false, and an exception rolls back and propagates. Custom and share channels
     * survive, and live_recode is only updated, never cleared, so viewer state carries over to
     * channels with the same type id and name.
     */
    public synchronized boolean saveLiveData(LiveDataInfo livedata) {
        boolean isSuc = false;
        if (livedata == null)
            return isSuc;

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // Both type tables are emptied completely, so custom and share types are created again
            // further down rather than kept.
            db.delete("type_info", null, null);
            db.delete("temp_type_info", null, null);
            // custom% keeps every custom01..03 channel; share has no wildcard and keeps only tid
            // share.
            db.delete("channels_info", " tid not like ? and tid not like ?",
                    new String[] { "custom%", "share" });
            ContentValues values = new ContentValues();
            ArrayList<LiveDataInfo.ChannelInfo> vList = livedata.live;
            ArrayList<LiveDataInfo.Typeinfo> tList = livedata.type;
            ArrayList<String> everyCountryTidList=new ArrayList<String>();
            for(LiveDataInfo.Typeinfo info : tList){
                String name = info.name;
                if (name.equals("中央频道") || name.equals("各省卫视") || name.equals("数字节目") ||
                        name.equals("CIBN轮播") || name.equals("高清体验") ||
                        name.equals("港澳节目")  || name.equals("芒果轮播") ||
                        name.equals("轮播专区一") || name.equals("轮播专区二")
                        || name.equals("广播电台")) {
                    everyCountryTidList.add(info.id);
                }
            }
            // localSrcTid will hold the server id of the province type that matches
            // MyApp.LiveArea, and provMap the ids of all other province types; below they decide
            // which channels fold into area or sw.
            HashMap<String, String> localProvMap = new HashMap<String, String>();
            HashMap<String, String> provMap=new HashMap<String, String>();
            String localSrcTid = "";
            // Fixed and server types are written only when the server sent at least one type.
            // type_info gets last, area and sw first; temp_type_info gets last and area but not
            // sw, and instead receives every server type, provinces included.
            if (tList.size() > 0) {
                values.clear();
                values.put("tid", "last");
                values.put("tname", "最近观看");
                db.insert("type_info", null, values);
                db.insert("temp_type_info", null, values);
                values.clear();
                values.put("tid", "area");
                values.put("tname", "省内频道");
                db.insert("type_info", null, values);
                db.insert("temp_type_info", null, values);
                values.clear();
                values.put("tid", "sw");
                values.put("tname", "省外频道");
                db.insert("type_info", null, values);
                for (int i = 0; i < tList.size(); i++) {
                    values.clear();
                    LiveDataInfo.Typeinfo tinfo = livedata.type.get(i);
                    values.put("tid", tinfo.id);
                    values.put("tname", tinfo.name);


                    // Every server type goes into temp_type_info, but only non-province types go
                    // into type_info. The province check is a substring test against the fixed
                    // list, so any name found inside that list counts.
                    db.insert("temp_type_info", null, values);
                    //省份节目不单独列出，归入省内或省外频道
                    if("北京节目,天津节目,上海节目,重庆节目,广东节目,山东节目,河北节目,辽宁节目,河南节目,福建节目,江苏节目,湖北节目,广西节目,黑龙江节目,山西节目,吉林节目,浙江节目,安徽节目,陕西节目,湖南节目,四川节目,江西节目,内蒙古节目,云南节目,贵州节目,甘肃节目,新疆节目,海南节目,青海节目,宁夏节目,西藏节目".contains(tinfo.name)){
                        //tname有本地省就存在
                        if(tinfo.name.contains(MyApp.LiveArea)){
                            // Example: with LiveArea 广东, type 广东节目 with id g1 sets localSrcTid to
                            // g1, while 北京节目 with id b1 goes into provMap. If several types match
                            // the area, the last one wins.
                            localSrcTid = tinfo.id;
                        }
                        else{
                            // The map serves as a set; only containsKey is used on it later.
                            provMap.put(tinfo.id, tinfo.id);
                        }
                    }else {
                        values.put("tid", tinfo.id);
                        values.put("tname", tinfo.name);
                        db.insert("type_info", null, values);
                    }
                }

                // The fixed groups follow the server types and go into both tables, so they appear
                // in either mode.
                values.clear();
                values.put("tid", "favorite");
                values.put("tname", "我的收藏");

                db.insert("type_info", null, values);
                db.insert("temp_type_info", null, values);
                values.clear();
                values.put("tid", "other");
                values.put("tname", "即时频道");
                db.insert("type_info", null, values);
                db.insert("temp_type_info", null, values);
                values.clear();
                values.put("tid", "share");
                values.put("tname", "网友分享");
                db.insert("type_info", null, values);
                db.insert("temp_type_info", null, values);
                values.clear();
                values.put("tid", "custom01");
                values.put("tname", "自定义01");
                db.insert("type_info", null, values);
                db.insert("temp_type_info", null, values);
                values.clear();
                values.put("tid", "custom02");
                values.put("tname", "自定义02");
                db.insert("type_info", null, values);
                db.insert("temp_type_info", null, values);
                values.clear();
                values.put("tid", "custom03");
                values.put("tname", "自定义03");
                db.insert("type_info", null, values);
                db.insert("temp_type_info", null, values);

                values.clear();
                values.put("tid", "more");
                values.put("tname", "更多节目");
                db.insert("type_info", null, values);
                db.insert("temp_type_info", null, values);
            }

            // Each channel's tid comes from its server item id. The local province's id becomes
            // area, with hidemark from adjustMark; another province's id becomes sw with hidemark
            // 1; any other id stays as sent with hidemark 0. temp_tid keeps the server id, so
            // switchLocalArea and temp-mode readers can still find the original group.
            if (vList.size() > 0) {
                for (LiveDataInfo.ChannelInfo vinfo : vList) {
                    Log.i("111", vinfo.area+"---"+vinfo.name+"---"+vinfo.itemid);
                    values.clear();
                    String srcTid = vinfo.itemid;
                    values.put("hidemark", 0);
                    if (srcTid.equals(localSrcTid)) {
                        srcTid = "area";
                        values.put("hidemark", adjustMark(srcTid, 0));
                    } else if (provMap.containsKey(srcTid)) {
                        values.put("hidemark",1);
                        srcTid = "sw";
                    }


                    values.put("_id", vinfo.id);
                    values.put("cname", vinfo.name);
                    values.put("num", vinfo.num);
                    values.put("tid", srcTid);
                    values.put("sourcetext", vinfo.urllist);
                    values.put("epgid", vinfo.epgid);
                    values.put("huibo", vinfo.huibo);
                    values.put("quality", vinfo.quality);
                    values.put("pinyin", vinfo.pinyin);
                    values.put("temp_tid", vinfo.itemid);


                    db.insert("channels_info", null, values);
                    // The hidemark just stored is read back and written to the viewer record keyed
                    // by the folded tid and channel name, such as (sw, X); setHideMarked later
                    // changes hide on every record marked 1.
                    int ishide = values.getAsInteger("hidemark");
                    values.clear();
                    values.put("hidemark", adjustMark(srcTid, ishide));
                    // Update first and insert only when no record matched, so an existing record
                    // keeps its hide, favorit, watchtime and lastsource values.
                    int res = db.update("live_recode", values, "retid= ? and rename= ?",
                            new String[] { srcTid, vinfo.name });
                    if (res == 0) {
                        values.put("retid", srcTid);
                        values.put("rename", vinfo.name);
                        db.insert("live_recode", null, values);
                    }

                }
            }
            Log.i("runnable", "节目插入结束" + System.currentTimeMillis());
            db.setTransactionSuccessful();
            isSuc = true;
        } finally {
            db.endTransaction();
        }
        return isSuc;
    }

    /**
     * Returns mark unchanged, so saveLiveData stores exactly the value it passes in, which is 0
     * for area channels.
     */
    public int adjustMark(String tid, int mark) {
        return mark;
    }

    /**
     * LIKE on the number prefix returns every visible channel whose number starts with the given
     * digits, such as 1 giving 1, 12 and 105, in ascending order as strings of the form num, two
     * spaces, name. hide = 0 also leaves out rows whose hide is null, unlike the loaders, which
     * accept Hide is null.
     */
    public ArrayList<String> getChannelNamesByNum(int validnum) {
        ArrayList<String> list = new ArrayList<String>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sql = "select * from channel_info_view where num like '" + validnum
                + "%' and hide = 0 order by num asc";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String num = cursor.getInt(cursor.getColumnIndex("num")) + "";
                String name = cursor.getString(cursor.getColumnIndex("cname"));
                list.add(num + "  " + name);
            }
        }
        return list;
    }

    /**
     * Sets hide to value on every viewer record with hidemark 1, which are the records
     * saveLiveData and switchLocalArea key under sw.
     */
    public synchronized void setHideMarked(int value) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("hide", value);
        int res = db.update("live_recode", values, "hidemark=" + 1, null);

    }

    /**
     * Works only when the legacy channel_info table exists and channels_info is still empty: it
     * then copies the legacy custom% channels into a list, drops the legacy table and returns the
     * list. It returns null when there is no legacy table, when channels_info already has rows, or
     * when there are no custom rows; any exception ends it early with the list as built so far.
     */
    public ArrayList<LiveChannelInfo> migrateLegacyChannels() {
        ArrayList<LiveChannelInfo> savedList = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            String sql = "select * from sqlite_master WHERE type = 'table' and name='channel_info'";
            Cursor fc = db.rawQuery(sql, null);
            if (fc.getCount() != 0) {
                String sql_ch = "select * from channels_info";
                Cursor chcursor = db.rawQuery(sql_ch, null);
                if (chcursor != null && chcursor.getCount() > 0) {
                    // With channels_info already filled, nothing is copied and the legacy table is
                    // not dropped.
                    return savedList;
                }
                String sql_custom = "select * from channel_info where tid like  ?";
                Cursor custom_cursor = db.rawQuery(sql_custom, new String[] { "custom%" });
                if (custom_cursor != null && custom_cursor.getCount() > 0) {
                    savedList = new ArrayList<LiveChannelInfo>();
                    while (custom_cursor.moveToNext()) {
                        LiveChannelInfo cinfo = new LiveChannelInfo();
                        cinfo.vid = custom_cursor.getInt(custom_cursor.getColumnIndex("_id"));
                        cinfo.num = custom_cursor.getInt(custom_cursor.getColumnIndex("num"));
                        cinfo.vname = custom_cursor.getString(custom_cursor.getColumnIndex("cname"));
                        // Each entry gets a one-element tid array, the shape saveCustomChannels
                        // reads through tid[0].
                        cinfo.tid = new String[] { custom_cursor.getString(custom_cursor.getColumnIndex("tid")) };
                        cinfo.epgid = custom_cursor.getString(custom_cursor.getColumnIndex("epgid"));
                        cinfo.huibo = custom_cursor.getString(custom_cursor.getColumnIndex("huibo"));
                        cinfo.quality = custom_cursor.getString(custom_cursor.getColumnIndex("quality"));
                        cinfo.pinyin = custom_cursor.getString(custom_cursor.getColumnIndex("pinyin"));
                        String urls = custom_cursor.getString(custom_cursor.getColumnIndex("sourcetext"));
                        // Source text is split on #, so a#b#c becomes three sources.
                        cinfo.liveSources = urls.split("#");
                        savedList.add(cinfo);
                    }
                }
                String sql1 = "DROP TABLE IF EXISTS channel_info";
                db.execSQL(sql1);
                custom_cursor.close();

            }
        } catch (Exception e) {
        }
        return savedList;
    }

    /**
     * Returns null when no channel has that number, and an empty string if the lookup throws.
     */
    public synchronized String getChannelName(int num) {
        try {
            LiveChannelInfo vInfo = getChannelByNum(num);
            if (vInfo != null)
                return vInfo.vname;
            else
                return null;
        } catch (Exception e) {
            DebugLog.logException(e);
        }
        return "";
    }

    /**
     * Returns null for numbers below 1, when no row matches, or when the database is closed,
     * read-only or locked by another thread; errors are logged and also give null. Only the first
     * row is read if several share the number.
     */
    public synchronized LiveChannelInfo getChannelByNum(int num) {
        LiveChannelInfo channelInfo = null;
        try {
            if (dbHelper == null || num < 1) {
                return channelInfo;
            }
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            if (db != null && db.isOpen() && !db.isReadOnly() && !db.isDbLockedByOtherThreads()) {

                Cursor cursor = db.query("channel_info_view", null, "num=?",
                        new String[] { String.valueOf(num) }, null, null, null);

                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    channelInfo = new LiveChannelInfo();
                    channelInfo.hide = cursor.getInt(cursor.getColumnIndex("hide")) == 0 ? false : true;
                    channelInfo.vid = cursor.getInt(cursor.getColumnIndex("_id"));
                    channelInfo.num = cursor.getInt(cursor.getColumnIndex("num"));
                    channelInfo.vname = cursor.getString(cursor.getColumnIndex("cname"));
                    String tidArr = cursor.getString(cursor.getColumnIndex("tid"));
                    // tid may hold several ids joined by commas, so a,b becomes two entries;
                    // sources are split on # the same way as elsewhere.
                    channelInfo.tid = tidArr.split(",");
                    channelInfo.epgid = cursor.getString(cursor.getColumnIndex("epgid"));
                    channelInfo.huibo = cursor.getString(cursor.getColumnIndex("huibo"));
                    channelInfo.quality = cursor.getString(cursor.getColumnIndex("quality"));
                    channelInfo.pinyin = cursor.getString(cursor.getColumnIndex("pinyin"));
                    channelInfo.liveSources = (cursor.getString(cursor.getColumnIndex("sourcetext"))).split("#");
                    channelInfo.lastSource = cursor.getInt(cursor.getColumnIndex("lastsource"));
                    channelInfo.duration = cursor.getLong(cursor.getColumnIndex("duration"));
                    channelInfo.favorite = cursor.getInt(cursor.getColumnIndex("favorit")) == 0 ? false : true;
                    channelInfo.temp_tid = cursor.getString(cursor.getColumnIndex("temp_tid"));
                }
                if (cursor != null)
                    cursor.close();
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }

        return channelInfo;
    }

    /**
     * Builds the full channel list for one type, choosing the query by tid; returns null when
     * nothing matches or when a password-protected custom type is still locked.
     */
    public ArrayList<LiveChannelInfo> loadChannelsByType(String tid) {
        ArrayList<LiveChannelInfo> list = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor cursor;
        // Branch order matters: a tid containing uid anywhere is matched by prefix, and last uses
        // the watch-time query only when MyApp.getShowLast() is true; otherwise last falls through
        // to the plain tid or temp_tid query below.
        if (tid.equals("favorite")) {// all favorite
            cursor = db.rawQuery("select * from channel_info_view where favorit like  ? and tid not like ? ",
                    new String[] { "1", "last" });
        } else if (tid.contains("uid")) {
            cursor = db.rawQuery(
                    "select * from channel_info_view where tid like  ?  and  (Hide is null or Hide !=1)",
                    new String[] { tid + "%" });

        } else if (tid.equals("last") && MyApp.getShowLast()) {// 最近观看
            // Recently watched: the 15 visible records with the latest watchtime, newest first.
            // updateLastSource sets watchtime and resetWatchTime clears it.
            cursor = db.rawQuery(
                    "select * from channel_info_view where watchtime > 0  "
                            + "and  (Hide is null or Hide !=1) order by watchtime desc limit 15",
                    null);
        } else if (tid.equals("other")) {// 即时频道
            // other and area are matched on tid in both modes, because saveLiveData writes them
            // only into tid.
            cursor = db.rawQuery(
                    "select * from channel_info_view where tid like  ?  and  (Hide is null or Hide !=1)",
                    new String[] { tid });

        } else if (tid.equals("area")) {
            cursor = db.rawQuery(
                    "select * from channel_info_view where tid like  ?  and  (Hide is null or Hide !=1)",
                    new String[] { tid });

        } else if (MyApp.getHBWSJM()) {
            // Server groups match tid in type_info mode and the server id in temp_tid otherwise,
            // in the same way that getTypes picks its type table.
            cursor = db.rawQuery(
                    "select * from channel_info_view where tid like  ?  and  (Hide is null or Hide !=1)",
                    new String[] { tid });
        }

        else {
            cursor = db.rawQuery(
                    "select * from channel_info_view where temp_tid like  ?  and  (Hide is null or Hide !=1)",
                    new String[] { tid });
        }

        if (cursor.getCount() > 0) {
            // A custom type with a password set stays locked until its StartActivity flag turns
            // true; a locked type returns null even though rows exist.
            if (tid.equals("custom01")) {
                Log.e("pw", "-" + (StringUtils.isEmpty(MyApp.getPassWord(1)) ? "" : "***"));
                Log.e("b", StartActivity.isUpdateChecked + "");

                if (!StringUtils.isEmpty(MyApp.getPassWord(1)) && !StartActivity.isUpdateChecked) {
                    cursor.close();
                    return list;
                }
            } else if (tid.equals("custom02")) {
                if (!StringUtils.isEmpty(MyApp.getPassWord(2)) && !StartActivity.isChannelLoaded) {
                    cursor.close();
                    return list;
                }
            } else if (tid.equals("custom03")) {
                if (!StringUtils.isEmpty(MyApp.getPassWord(3)) && !StartActivity.isLiveLoaded) {
                    cursor.close();
                    return list;
                }
            }
            list = new ArrayList<LiveChannelInfo>();
            while (cursor.moveToNext()) {
                // In the recent list, channels from a locked custom type are skipped one at a
                // time, using the record's retid as their type.
                if (tid.equals("last")) {
                    String type = cursor.getString(cursor.getColumnIndex("retid"));
                    if (type.equals("custom01")) {
                        if (!StringUtils.isEmpty(MyApp.getPassWord(1)) && !StartActivity.isUpdateChecked)
                            continue;
                    } else if (type.equals("custom02")) {
                        if (!StringUtils.isEmpty(MyApp.getPassWord(2)) && !StartActivity.isChannelLoaded)
                            continue;
                    } else if (type.equals("custom03")) {
                        if (!StringUtils.isEmpty(MyApp.getPassWord(3)) && !StartActivity.isLiveLoaded)
                            continue;
                    }
                }
                LiveChannelInfo cinfo = new LiveChannelInfo();
                cinfo.hide = cursor.getInt(cursor.getColumnIndex("hide")) == 0 ? false : true;
                cinfo.vid = cursor.getInt(cursor.getColumnIndex("_id"));
                cinfo.num = cursor.getInt(cursor.getColumnIndex("num"));
                cinfo.vname = cursor.getString(cursor.getColumnIndex("cname"));
                // Recent entries are tagged with last as their type, so updateLastSource and
                // toggleFavorite on them key their records under last rather than under the
                // channel's group.
                if (tid.equals("last")) {
                    cinfo.tid = new String[] { tid };
                } else {
                    cinfo.tid = new String[] { cursor.getString(cursor.getColumnIndex("tid")) };
                }
                cinfo.temp_tid = cursor.getString(cursor.getColumnIndex("temp_tid"));
                cinfo.epgid = cursor.getString(cursor.getColumnIndex("epgid"));
                cinfo.huibo = cursor.getString(cursor.getColumnIndex("huibo"));
                cinfo.quality = cursor.getString(cursor.getColumnIndex("quality"));
                cinfo.pinyin = cursor.getString(cursor.getColumnIndex("pinyin"));
                String urls = cursor.getString(cursor.getColumnIndex("sourcetext"));
                cinfo.liveSources = urls.split("#");
                cinfo.lastSource = cursor.getInt(cursor.getColumnIndex("lastsource"));
                // A saved source index past the end is reset; for example lastsource 3 with three
                // sources becomes 0.
                if (cinfo.liveSources != null && cinfo.liveSources.length <= cinfo.lastSource)
                    cinfo.lastSource = 0;
                cinfo.duration = cursor.getLong(cursor.getColumnIndex("duration"));
                cinfo.favorite = cursor.getInt(cursor.getColumnIndex("favorit")) == 0 ? false : true;
                list.add(cinfo);
            }
        }
        cursor.close();

        return list;
    }

    /**
     * Returns light entries (id, number, name, type, hide) for one type without filtering out
     * hidden channels, so hidden ones are included with hide set; favorite always gives null.
     */
    public ArrayList<LiveChannelInfo> loadTypeChannels(String parenttid) {
        ArrayList<LiveChannelInfo> list = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        if (parenttid.equals("favorite")) {
            return list;
        } else if (parenttid.equals("last")) {
            Cursor cursor = db.rawQuery("select * from channel_info_view where watchtime > 0  "
                    + "and  (Hide is null or Hide !=1) order by watchtime desc limit 15", null);
            if (cursor.getCount() > 0) {
                list = new ArrayList<LiveChannelInfo>();
                while (cursor.moveToNext()) {
                    LiveChannelInfo cinfo = new LiveChannelInfo();
                    cinfo.vid = cursor.getInt(cursor.getColumnIndex("_id"));
                    cinfo.num = cursor.getInt(cursor.getColumnIndex("num"));
                    cinfo.vname = cursor.getString(cursor.getColumnIndex("cname"));
                    // parenttid keeps the record's real type so resetWatchTime can find the record
                    // behind a recent entry.
                    cinfo.parenttid = cursor.getString(cursor.getColumnIndex("retid"));
                    cinfo.tid = new String[] { parenttid };
                    cinfo.hide = cursor.getInt(cursor.getColumnIndex("hide")) == 0 ? false : true;
                    list.add(cinfo);
                }
            }
            cursor.close();
        } else {
            Cursor cursor;
            // area is matched on tid in both modes because saveLiveData writes it only there and
            // keeps the server id in temp_tid.
            if (MyApp.getHBWSJM() || parenttid.equals("area")) {
                cursor = db.rawQuery("select * from channel_info_view where tid like  ?",
                        new String[] { parenttid });
            } else {
                cursor = db.rawQuery("select * from channel_info_view where temp_tid like  ?",
                        new String[] { parenttid });
            }
            if (cursor.getCount() > 0) {
                list = new ArrayList<LiveChannelInfo>();
                while (cursor.moveToNext()) {
                    LiveChannelInfo cinfo = new LiveChannelInfo();
                    cinfo.vid = cursor.getInt(cursor.getColumnIndex("_id"));
                    cinfo.num = cursor.getInt(cursor.getColumnIndex("num"));
                    cinfo.vname = cursor.getString(cursor.getColumnIndex("cname"));
                    cinfo.tid = new String[] { parenttid };
                    cinfo.hide = cursor.getInt(cursor.getColumnIndex("hide")) == 0 ? false : true;
                    list.add(cinfo);
                }
            }

            cursor.close();
        }

        return list;
    }

    /**
     * Writes the opposite of chan.favorite into the record keyed by chan.tid[0] and the name,
     * inserting a record if none exists; chan.favorite itself still holds the old value
     * afterwards.
     */
    public void toggleFavorite(LiveChannelInfo chan) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("favorit", chan.favorite ? 0 : 1);
        int res = db.update("live_recode", values, "retid= ? and rename= ?", new String[] { chan.tid[0], chan.vname });
        if (res == 0) {
            values.put("retid", chan.tid[0]);
            values.put("rename", chan.vname);
            db.insert("live_recode", null, values);
        }
    }

    /**
     * Stores the hidden flag in hideStore and in live_recode. Records are keyed by the folded tid,
     * so in server-group mode srctid is taken as a temp_tid and the channel's current tid is
     * looked up; for example temp_tid g1 and name X stored under area gives the record (area, X).
     * If several rows match, the last one read wins; if none match, srctid is used as it is.
     */
    public synchronized void setChannelHidden(String srctid, String cname, boolean hide) {

        DebugLog.printRedMsg("enter--tid->" + srctid+"--hide->" + hide);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ContentValues values = new ContentValues();
        String ftid=srctid;

        values.put("hide", hide ? 1 : 0);
        if(hideStore!=null)hideStore.setHidden(srctid, hide);
        if(!MyApp.getHBWSJM()){
            Cursor cursor=db.query("channels_info", null, "temp_tid=? and cname=?", new String[]{srctid,cname}, null, null, null);
            while (cursor.moveToNext()){
                ftid=cursor.getString(cursor.getColumnIndex("tid"));
                DebugLog.printRedMsg("enter--Cursor  id->" + ftid+"--hide->" + hide);
            }
        }

        int res = db.update("live_recode", values, "retid= ? and rename= ?", new String[] { ftid, cname });
        DebugLog.printRedMsg("enter--res--i->"+res+"--hide->" + ftid);
        if (res == 0) {
            values.put("retid", ftid);
            values.put("rename", cname);
            db.insert("live_recode", null, values);
        }
    }

    /**
     * Inserts the channels in one transaction with tid and temp_tid set to the same text. Any
     * exception is logged and stops the loop, and because the transaction is then not marked
     * successful, every row of this call is rolled back.
     */
    public void saveChannelInfos(ArrayList<LiveChannelInfo> list) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            ContentValues values = new ContentValues();
            for (int i = 0; i < list.size(); ++i) {
                values.clear();
                LiveChannelInfo chan = list.get(i);

                values.put("_id", chan.vid);
                values.put("cname", chan.vname);
                values.put("num", chan.num);
                values.put("tid", chan.getTidText(chan.tid));
                values.put("temp_tid", chan.getTidText(chan.tid));
                values.put("sourcetext", chan.getSourceText(chan.liveSources));
                values.put("epgid", chan.epgid);
                values.put("huibo", chan.huibo);
                values.put("quality", chan.quality);
                values.put("pinyin", chan.pinyin);
                db.insert("channels_info", null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            DebugLog.logException(e);
        } finally {
            if (db != null)
                db.endTransaction();
        }
    }

    /**
     * Copies tid into temp_tid for every channel, after which temp_tid no longer holds the server
     * group of channels folded into area or sw.
     */
    public void syncTempTid() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            String sql = "UPDATE channels_info SET temp_tid = tid";
            db.execSQL(sql);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty name falls back to the default; the type is renamed in both tables so either
     * mode shows the new name.
     */
    public void renameCustom03Type(String namestr) {
        if (namestr == null || namestr.equals(""))
            namestr = "自定义03";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("tname", namestr);
        db.update("type_info", values, "tid=?", new String[] { "custom03" });
        db.update("temp_type_info", values, "tid=?", new String[] { "custom03" });
    }

    /**
     * Prefix match on type names in temp_type_info, so 广东 matches 广东节目; with several matches the
     * last row read wins, and no match gives an empty string.
     */
    public synchronized String getTidByTypeName(String provname) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor c = db.query("temp_type_info", null, "tname like ?", new String[] { provname + "%" }, null, null, null);
        String tid = "";
        if (c != null && c.getCount() > 0) {
            while (c.moveToNext()) {
                tid = c.getString(c.getColumnIndex("tid"));
            }
        }
        c.close();
        return tid;
    }

    /**
     * Removes only channels whose tid equals the argument exactly; types and viewer records stay.
     */
    public void deleteChannelsByTid(String tid) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db != null && db.isOpen()) {
                db.delete("channels_info", "tid= ?", new String[] { tid });
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    /**
     * A null list does nothing. Entries missing an id, a number, a name or a first source are
     * skipped, and the rest keep their single type in both tid and temp_tid.
     */
    public void saveCustomChannels(ArrayList<LiveChannelInfo> savedList) {
        if (savedList != null) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                ContentValues values = new ContentValues();
                if (savedList.size() > 0) {
                    for (int i = 0; i < savedList.size(); ++i) {
                        values.clear();
                        LiveChannelInfo cinfo = savedList.get(i);
                        values.put("_id", cinfo.vid);
                        values.put("cname", cinfo.vname);
                        values.put("num", cinfo.num);
                        values.put("tid", cinfo.tid[0]);
                        values.put("temp_tid", cinfo.tid[0]);
                        values.put("sourcetext", cinfo.getSourceText(cinfo.liveSources));
                        values.put("epgid", cinfo.epgid);
                        values.put("huibo", cinfo.huibo);
                        values.put("quality", cinfo.quality);
                        values.put("pinyin", cinfo.pinyin);
                        if (cinfo.vid != 0 && cinfo.num != 0 && !StringUtils.isEmpty(cinfo.vname)
                                && !StringUtils.isEmpty(cinfo.liveSources[0])) {
                            db.insert("channels_info", null, values);
                        }
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * With all true, every record's watchtime is cleared and vinfo may be null; otherwise the
     * record is found by vinfo.parenttid, which loadTypeChannels fills in for recent entries. A
     * cleared watchtime drops the channel from the recent list, which requires watchtime > 0.
     */
    public synchronized void resetWatchTime(LiveChannelInfo vinfo, boolean all) {
        if (vinfo != null || all) {
            try {
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                ContentValues values = new ContentValues();
                values.put("watchtime", 0);
                if (all) {
                    db.update("live_recode", values, null, null);
                } else
                    db.update("live_recode", values, "retid= ? and rename= ?",
                            new String[] { vinfo.parenttid, vinfo.vname });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Saves the chosen source index and sets watchtime to the current time, which puts the channel
     * at the top of the recent list; keyed by vinfo.tid[0], so an entry loaded for the recent list
     * writes under last.
     */
    public void updateLastSource(LiveChannelInfo vinfo, int lastSource) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("lastsource", lastSource);
        values.put("watchtime", System.currentTimeMillis());
        int res = db.update("live_recode", values, "retid= ? and rename= ?", new String[] { vinfo.tid[0], vinfo.vname });
        if (res == 0) {
            values.put("retid", vinfo.tid[0]);
            values.put("rename", vinfo.vname);
            db.insert("live_recode", null, values);
        }
    }

    /**
     * Replaces the whole plugin table; p_id is the list position, so ids run 0..n-1, and an empty
     * list leaves the table empty.
     */
    public void savePlugins(ArrayList<Plugin> pluginArr) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("plugin_lib", null, null);
            ContentValues values = new ContentValues();
            for (int i = 0; i < pluginArr.size(); i++) {
                values.clear();
                Plugin aLib = pluginArr.get(i);
                values.put("p_id", i);
                values.put("p_name", aLib.name);
                values.put("p_time", aLib.time);
                values.put("p_url", aLib.url);
                db.insert("plugin_lib", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns the first plugin with exactly that name, or null when none is stored.
     */
    public Plugin getPluginByName(String libName) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String where = "p_name=?";
        String[] whereValue = { libName };
        Cursor cursor = db.query("plugin_lib", null, where, whereValue, null, null, null);
        Plugin aLib = null;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            aLib = new Plugin();
            aLib.name = cursor.getString(cursor.getColumnIndex("p_name"));
            aLib.time = cursor.getString(cursor.getColumnIndex("p_time"));
            aLib.url = cursor.getString(cursor.getColumnIndex("p_url"));
        }
        cursor.close();
        return aLib;
    }

    /**
     * Sets every record's source index back to 0 in one transaction; an exception is printed.
     */
    public synchronized void resetLastSource() {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("lastsource", 0);
            db.update("live_recode", values, null, null);
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the same fields as getChannelByNum but looks the row up by _id, without the open,
     * read-only and lock checks; returns null when no row matches.
     */
    public LiveChannelInfo getChannelById(int id) {
        LiveChannelInfo channelInfo = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("channel_info_view", null, "_id=?",
                new String[] { String.valueOf(id) }, null, null, null);
        try {
            db.beginTransaction();
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                channelInfo = new LiveChannelInfo();
                channelInfo.vid = cursor.getInt(cursor.getColumnIndex("_id"));
                channelInfo.num = cursor.getInt(cursor.getColumnIndex("num"));
                channelInfo.vname = cursor.getString(cursor.getColumnIndex("cname"));
                String tidArr = cursor.getString(cursor.getColumnIndex("tid"));
                channelInfo.tid = tidArr.split(",");
                channelInfo.epgid = cursor.getString(cursor.getColumnIndex("epgid"));
                channelInfo.huibo = cursor.getString(cursor.getColumnIndex("huibo"));
                channelInfo.quality = cursor.getString(cursor.getColumnIndex("quality"));
                channelInfo.pinyin = cursor.getString(cursor.getColumnIndex("pinyin"));
                channelInfo.liveSources = (cursor.getString(cursor.getColumnIndex("sourcetext"))).split("#");
                channelInfo.lastSource = cursor.getInt(cursor.getColumnIndex("lastsource"));
                channelInfo.duration = cursor.getLong(cursor.getColumnIndex("duration"));
                channelInfo.favorite = cursor.getInt(cursor.getColumnIndex("favorit")) == 0 ? false : true;
                channelInfo.hide = cursor.getInt(cursor.getColumnIndex("hide")) == 0 ? false : true;
                channelInfo.temp_tid = cursor.getString(cursor.getColumnIndex("temp_tid"));
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            cursor.close();
        }

        return channelInfo;
    }

    /**
     * Moves the local-province grouping from server type oldtid to tid, for both channels and
     * viewer records, and returns true once committed; on an exception it logs and rolls back.
     */
    public synchronized boolean switchLocalArea(String oldtid, String tid) {
        boolean isSuc = false;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            // 省外频道
            values.put("tid", "sw");
            // Channels of the old province go back under sw; temp_tid still holds their server id,
            // so it is the column matched here.
            db.update("channels_info", values, "temp_tid= ?", new String[] { oldtid });
            values.clear();
            values.put("retid", "sw");
            values.put("hidemark", 1);
            // The old local records become other-province records with hidemark 1, and their hide
            // value follows MyApp.getShowLocal().
            if (MyApp.getShowLocal()) {
                values.put("hide", 0);
            } else {
                values.put("hide", 1);
            }

            // This re-keying of the "area" records to "sw" must run before the records of tid
            // are re-keyed to "area" below. In the reverse order the records just moved to "area"
            // would be swept straight back out to "sw".
            db.update("live_recode", values, "retid= ?", new String[] { "area" });
            values.clear();
            values.put("tid", "area");
            // Channels of the new province are put under area, found by their server id in
            // temp_tid.
            db.update("channels_info", values, "temp_tid= ?", new String[] { tid });

            values.clear();
            values.put("retid", "area");
            values.put("hidemark", 0);
            values.put("hide", 0);
            // Records of the new local province (kept under "sw", by its channels' names) become
            // "area", unmarked and visible.
            db.update("live_recode", values, "retid= ? and rename in (select cname from channels_info where temp_tid= ?)",
                    new String[] { "sw", tid });
            db.setTransactionSuccessful();
            isSuc = true;
        } catch (Exception e) {
            DebugLog.logException(e);
            isSuc = false;
        } finally {
            db.endTransaction();
        }
        return isSuc;
    }

    /**
     * Lists every channels_info row, in table order, as an object with channelNum and channelName;
     * a JSONException leaves that object partly filled, but it is still added.
     */
    public String channelsToJson() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("channels_info", null, null, null, null, null, null);
        JSONArray jsonArray = new JSONArray();
        while (cursor.moveToNext()) {
            JSONObject object = new JSONObject();
            try {
                object.put("channelNum", cursor.getInt(cursor.getColumnIndex("num")));
                object.put("channelName", cursor.getString(cursor.getColumnIndex("cname")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(object);
        }
        return jsonArray.toString();
    }

    /**
     * Runs the same three deletes as the start of saveBangData, but each one on its own, with no
     * shared transaction.
     */
    public void clearUidData() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete("type_info", " tid  like ? ", new String[] { "uid%" });
        db.delete("temp_type_info", " tid  like ? ", new String[] { "uid%" });
        db.delete("channels_info", " tid like ? ", new String[] { "uid%" });
    }
}

/*
 * Process-wide singleton SQLiteOpenHelper for the channel database. onCreate builds the channel,
 * group-name, temporary group-name, watch-record and plugin tables, plus a view joining channels
 * to watch records. onUpgrade adds columns to channels_info for older schemas, then drops and
 * recreates the group, watch-record and plugin tables and the view. Channel rows and
 * temp_type_info therefore survive an upgrade, while group names, watch history, favorites and
 * plugin rows are reset.
 */
package app.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HdpDatabaseHelper extends SQLiteOpenHelper {
    private static HdpDatabaseHelper instance = null;

    private static final String DATABASE_NAME = "hdptv.db";
    private static final int DATABASE_VERSION = 37;

	/**
	 * This statement has no temp_tid column; onCreate uses its own inline statement that includes
	 * it.
	 */
	public final String createChannelsTable = "CREATE TABLE IF NOT EXISTS channels_info( "
			+ " _id  integer , num integer ,"
			+ "cname text NOT NULL ,tid text , sourcetext text , epgid text , huibo text , quality text , "
			+ "pinyin text , updatetime integer ,hidemark integer DEFAULT 0" + ")";

	public final String dropChannelsTable = "DROP TABLE IF EXISTS channels_info";
	public final String createPluginTable = "CREATE TABLE IF NOT EXISTS plugin_lib( p_id integer NOT NULL, " + "p_name text ," + "p_time  txt ,"
			+ "p_url text ) ";
	public final String dropPluginTable = "DROP TABLE IF EXISTS plugin_lib";

	/**
	 * The LEFT JOIN keeps every channel: channels with no watch record whose rename and retid
	 * match cname and tid get null record columns.
	 */
	public final String createChannelInfoView = "CREATE VIEW IF NOT EXISTS channel_info_view "
			+ "AS select * from channels_info LEFT JOIN  live_recode " + "ON cname=rename and tid = retid";

	public final String dropChannelInfoView = "DROP VIEW IF EXISTS channel_info_view";

	/**
	 * 频道列表分组之后的扩展列表栏目名表
	 */
	public final String createTypeTable = "CREATE TABLE IF NOT EXISTS type_info ( tid text NOT NULL , tname text );";
	// 删除分组栏目名表
	public final String dropTypeTable = "DROP TABLE IF EXISTS type_info";
	/**
	 * 各省份不合并时的分组栏目名表 (ChannelManager)
	 */
	public final String createTempTypeTable = "CREATE TABLE IF NOT EXISTS temp_type_info ( tid text NOT NULL , tname text );";
	// 频道的原始分组 id (ChannelManager); 37 之前的旧库升级时由 onUpgrade 补上
	public final String addTempTidColumn = "ALTER TABLE channels_info ADD temp_tid text";



	private HdpDatabaseHelper(final Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Synchronized so that concurrent first calls create a single helper; only the first caller's
     * context is kept, and later contexts are ignored.
     */
    public static synchronized HdpDatabaseHelper getInstance(final Context context) {
        if (instance == null) {
            instance = new HdpDatabaseHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
		// 创建频道表
		db.execSQL("CREATE TABLE IF NOT EXISTS channels_info( "
				+ " _id  integer , num integer ,"
				+ "cname text NOT NULL ,tid text , sourcetext text , epgid text , huibo text , quality text , "
				+ "pinyin text , updatetime integer ,hidemark integer DEFAULT 0 ,temp_tid text" + ")");

		// 创建分组栏目表
		db.execSQL(createTypeTable);
		// temp_type_info is not dropped in onUpgrade, so IF NOT EXISTS keeps its existing rows
		// there.
		db.execSQL(createTempTypeTable);
		// 创建历史观看记录表
		db.execSQL("CREATE TABLE IF NOT EXISTS live_recode(" + " cid integer , retid text , rename text, "
				+ "duration integer ,lastsource  integer DEFAULT 0 ,watchtime long ,favorit integer DEFAULT 0 ,hide integer DEFAULT 0 ,hidemark integer DEFAULT 0"
				+ ")");
		// 创建合并表时的视图
		db.execSQL(createChannelInfoView);

		db.execSQL(createPluginTable);

    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
		// These ALTERs must run before onCreate, because the IF NOT EXISTS create statement does
		// not add columns to an existing channels_info. Example: oldVersion 29 runs both ALTERs,
		// oldVersion 32 runs only the temp_tid one.
		if (oldVersion < 30) {
			db.execSQL("ALTER TABLE channels_info ADD hidemark integer DEFAULT 0");
		}
		if (oldVersion < 37) {
			db.execSQL(addTempTidColumn);
		}

		// The view is dropped along with live_recode, the table it joins, so onCreate rebuilds it
		// against the fresh table.
		db.execSQL("DROP TABLE IF EXISTS type_info");
		db.execSQL("DROP TABLE IF EXISTS live_recode");
		db.execSQL("DROP VIEW IF EXISTS channel_info_view");
		db.execSQL("DROP TABLE IF EXISTS plugin_lib");

		// Recreates the dropped tables and the view; channels_info and temp_type_info already
		// exist and are left as they are.
		onCreate(db);
    }
}

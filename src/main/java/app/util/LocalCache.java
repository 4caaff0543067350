/*
 * Wraps a private SharedPreferences file holding per-key status codes, timestamps and boolean
 * flags. The status is stored under key+"_key" and the timestamp under the bare key. Saving status
 * 1 stamps the current time, and isExpired sets status 2 once a day has passed. prefs is static,
 * so the latest constructor sets it for all instances, and an instance must be constructed before
 * any method is used.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class LocalCache {
	
	public static String loadFirstKey = "loadFirst";
	/** Flag key, true (isShown) until the first letv link starts; that one gets a longer delay. */
	public static String KEY_FIRST_LETV = "firstLetv";
	Context context = null;
	static SharedPreferences prefs=null;
	
	public LocalCache(Context c) {
		context = c;
		 
		prefs = context.getSharedPreferences("cache_loacal", Context.MODE_PRIVATE);
	}
	
	public void saveStatus(String key, int val)
	{
		prefs.edit().putInt(key+"_key", val).commit();
		if(val==1)
			saveTimestamp(key, System.currentTimeMillis());
	}
	
	public void saveTimestamp(String key, long val)
	{
		prefs.edit().putLong(key, val).commit();
	}
	
	public void saveFlag(String key, boolean val)
	{
		
		prefs.edit().putBoolean(key, val).commit();
	}
	public boolean isDone(String key)
	{
		return getStatus(key)==1;
	}
	
	public void setHidden(String key, boolean val)
	{
		// Stored under the key isShown reads: a hidden key is not shown.
		prefs.edit().putBoolean(key, !val).commit();
	}
	
	public boolean isShown(String key)
	{
		// Unknown keys read as shown.
		return prefs.getBoolean(key, true);
	}
	
	public int getStatus(String key)
	{
		// Returns -1 for a key whose status was never saved.
		return prefs.getInt(key+"_key", -1);
	}
	
	public boolean isExpired(String key)
	{
		long ts = getTimestamp(key);
		// 86400*1000 is 86,400,000 ms, or 24 hours; a key with no timestamp reads 0, so it counts
		// as expired immediately.
		if(System.currentTimeMillis() - ts >86400*1000)
		{
			saveStatus(key, 2);
			return true;
		}
		else
			return false;
	}

	public long getTimestamp(String key)
	{
		return prefs.getLong(key, 0);
	}
	
}

/*
 * Caches EpgInfo objects as Gson JSON in the private epg_cache SharedPreferences, under "epgkey"
 * plus the caller's key; getEpg returns null when nothing is stored or parsing fails.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import hdp.javabean.EpgInfo;

/**
 * 缓存Epg用的类
 */
public class EpgCache {
	/**
	 * Static, so each new EpgCache replaces it for all instances; before the first construction,
	 * both methods hit an exception that their catch blocks absorb.
	 */
	static SharedPreferences prefs = null;
	Context context = null;

	public EpgCache(Context context) {
		this.context = context;
		prefs = this.context.getSharedPreferences("epg_cache", Context.MODE_PRIVATE);
	}

	/**
	 * 获取缓存中的value
	 */
	public EpgInfo getEpg(String key) {
		try {
			String json = prefs.getString("epgkey" + key, "");
			if (!TextUtils.isEmpty(json)) {
				com.google.gson.Gson gson = new com.google.gson.Gson();
				return gson.fromJson(json, EpgInfo.class);
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}

	/**
	 * 插入缓存
	 */
	public void putEpg(String key, EpgInfo epg) {
		if (epg != null) {
			try {
				// 将实体转为字符串存入
				com.google.gson.Gson gson = new com.google.gson.Gson();
				String json = gson.toJson(epg);
				if (!TextUtils.isEmpty(json)) {
					// commit writes synchronously on the calling thread.
					prefs.edit().putString("epgkey" + key, json).commit();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}

/*
 * Static helpers for app-wide lookups. They read the installed version name and manifest meta-data
 * values (one variant throws, one falls back to a default), look up a version by package name in
 * an app entry list, and debounce repeated clicks. The debounce keeps its last accepted time in a
 * shared static field.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import app.http.MyApp;

import hvjit.aob.R;

import hdp.adapter.AppEntry;

import java.util.List;

public class AppUtils {
	/**
	 * 获取版本号
	 * 
	 * @return 版本号
	 */
	public static String getVersionName(Context context) {
		String version;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("error", Log.getStackTraceString(e));
			// If the package manager cannot find this app's own package, the result falls back to
			// the localized "unknown" string resource instead of propagating the exception.
			version = context.getString(R.string.version_unknow);
		}
		return version;
	}

	/**
	 * Epoch milliseconds of the last click that isRepeatedClick accepted, shared by all callers;
	 * it starts at 0, so the first click is never a repeat.
	 */
	public static long lastCallTime;

	/**
	 * 读取AndroidManifest配置参数
	 * 
	 * @param metaName
	 */

	public static String getMetaData(String metaName) {
		// Reads through the application-wide context, so MyApp.mContext must already be set when
		// this is called.
		Context context = MyApp.mContext;

		PackageManager packageManager = context.getPackageManager();
		ApplicationInfo applicationInfo;
		Object value = null;
		try {
			applicationInfo = packageManager.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (applicationInfo != null && applicationInfo.metaData != null) {
				value = applicationInfo.metaData.get(metaName);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("error", Log.getStackTraceString(e));
			throw new RuntimeException("Could not read the name in the manifest file.", e);
		}
		// A missing key and a missing meta-data bundle both end here as a RuntimeException, so
		// callers that want a fallback use getMetaDataOrDefault.
		if (value == null) {
			throw new RuntimeException(
					"The name '" + metaName + "' is not defined in the manifest file's meta data.");
		}
		// toString returns non-string meta-data in text form, e.g. an integer value 5 comes back
		// as "5".
		return value.toString();
	}

	public static String getMetaDataOrDefault(String metaName, String defaultValue) {
		String metaData = null;
		try {
			// Catches the RuntimeException that getMetaData throws for a missing key or unreadable
			// manifest, logs it and leaves metaData null, so the default is returned.
			metaData = getMetaData(metaName);
		} catch (RuntimeException e) {
			Log.e("error", Log.getStackTraceString(e));
		}
		if (metaData != null) {
			return metaData;
		} else {
			return defaultValue;
		}
	}

	/**
	 * 获取集合封装中与台标名相匹配的下移标识名集合中的标识
	 * @param appEntries
	 * @param packageName
	 */
	public static String findValueByKey(List<AppEntry> appEntries, String packageName) {
		for (AppEntry appEntry : appEntries) {
			// The first entry whose packageName matches wins; later duplicates are never seen.
			if (appEntry.packageName.equals(packageName)) {
				return appEntry.versionName;
			}
		}
		// No match yields the four-letter text "null", not a Java null, so callers must compare
		// against that string.
		return "null";
	}

	public static boolean isRepeatedClick() {
		long timeD;
		// 获取当前时间
		long currentTime = System.currentTimeMillis();

		// Example: lastCallTime 10000 and a click at 11000 give timeD 1000, a repeat, and
		// lastCallTime stays 10000. A click at 11600 gives 1600 and is accepted as the new
		// reference, so the window is measured from the last accepted click.
		timeD = currentTime - lastCallTime;
		// 1500毫秒内的再次点击视为重复点击
		if (0 < timeD && timeD < 1500) {
			return true;
		}
		lastCallTime = currentTime;
		return false;
	}
}

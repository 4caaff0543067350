package io.vov.vitamio.utils;

/**
 * Stand-in for the Vitamio engine's log helper (not served): writes to android.util.Log.
 */
public class Log {
	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}

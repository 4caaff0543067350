/*
 * Static logging gate: every method returns at once unless the public static enabled flag is true,
 * and otherwise writes to the Android log, standard out or standard error. Each tag or line starts
 * with TAG, followed by a fixed method label or the caller's class name.
 */
package app.util;

import android.util.Log;

public final class DebugLog {
	/**
	 * Defaults to false, so nothing is logged until some caller sets it to true; the flag is read
	 * on every call.
	 */
	public static boolean enabled = false;

	public final static void logException(Exception exception) {
		if (!enabled)
			return;
		// A null exception is ignored even when logging is enabled; otherwise the message and the
		// full stack trace are sent to Log.e and also printed to standard error.
		if (exception != null) {
			Log.e(TAG + "error--->",
					exception.getMessage() + "-----" + Log.getStackTraceString(exception));
			exception.printStackTrace();
		}
	}

	public final static void printMsg(String message) {
		if (!enabled)
			return;
		System.out.println(TAG + "printMsg--->" + message);
	}
	
	public final static void logInfo(String className, String info) {
		if (!enabled)
			return;
		Log.i(TAG + className, info);
	}

	public final static void printRedMsg(String message) {
		if (!enabled)
			return;
		System.err.println(TAG + "printRedMsg-->" + message);
	}

	public final static void logDebug(String className, String message) {
		if (!enabled)
			return;
		Log.d(TAG + className, message);
	}

	public final static void logWarn(String className, String message) {
		if (!enabled)
			return;
		Log.w(TAG + className, message);
	}
	
	public final static void logErrorTag(String className, String message) {
		if (!enabled)
			return;
		Log.e(TAG + className, message);
	}

	/**
	 * Mutable and shared, so changing it renames the tag of every later log call.
	 */
	static public String TAG = "HdpLog-->";
}

package app.util;

import android.content.Context;
import android.util.Log;

/**
 * Reports a playback error text (a source that failed) to the log.
 */
public class ErrorReporter {
	public static void report(Context context, String message) {
		Log.e("ErrorReporter", context.getPackageName() + ": " + message);
	}
}

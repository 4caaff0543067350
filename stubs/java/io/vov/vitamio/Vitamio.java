package io.vov.vitamio;

import android.content.Context;

/**
 * Stand-in for the Vitamio engine's library locator (native, not served): the soft-decode
 * libraries live in the app's files dir, where the app downloads them.
 */
public class Vitamio {
	public static String getLibraryPath(Context context) {
		return context.getFilesDir().getAbsolutePath() + "/";
	}
}

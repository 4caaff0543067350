package io.vov.vitamio;

import android.app.Activity;

import java.io.File;

/**
 * Stand-in for the Vitamio engine's library check (native, not served): the soft-decode
 * libraries are present when libarm.so, the file the app downloads, is in the library path.
 */
public class LibsChecker {
	public static boolean checkVitamioLibs(Activity activity) {
		return new File(Vitamio.getLibraryPath(activity), "libarm.so").exists();
	}
}

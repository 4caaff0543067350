/*
 * Wraps the native "linkshell" library. The library is loaded when the class initializes. The
 * first construction initializes the shell once and keeps the result in a static field, and native
 * methods read URLs, time, version and environment values.
 */
package com.letv.smartControl.ui;

import android.content.pm.PackageManager;

import com.letv.pp.service.getPackageManager;

import app.util.DebugLog;

import io.vov.vitamio.utils.Log;

public class UpnpSearchActivity {
	static {
		// If the library is missing, class initialization fails, and no instance can be created.
		System.loadLibrary("linkshell");
	}

	/**
	 * -1 marks "not yet initialized". It is static, so every instance in the process shares it.
	 */
	public static int initLink = -1;

	public UpnpSearchActivity() {
		DebugLog.logDebug("UpnpSearchActivity", "initLink " + initLink);
		// Initialization runs only while initLink is -1 or lower. A negative result from
		// initLinkShell leaves the next constructor to try again.
		if (initLink <= -1)
			try {
				initLink = initLinkShell();
			} catch (Exception e) {
				Log.e("--UpnpSearchActivity--->",
						"error!---to--initLinkShell---");
			}
	}

	public native int initLinkShell();

	public native String getURLFromLinkShell(String key);

	public native int getTime();

	public PackageManager getPackageManager() {
		return new getPackageManager(getPackageName());
	}

	public native String getVersion();

	public String getPackageName() {
		return "com.letv.smartControl";
	}

	public void stop() {
	}
	
	public native int setEnv(String key, String value);
}

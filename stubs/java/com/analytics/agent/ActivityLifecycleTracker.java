package com.analytics.agent;

import android.content.Context;

/**
 * Stand-in for an analytics SDK's activity tracker (not served): resume and pause do nothing.
 */
public class ActivityLifecycleTracker {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}

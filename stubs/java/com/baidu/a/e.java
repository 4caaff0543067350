package com.baidu.a;

import android.content.Context;

/**
 * Stand-in for the Baidu analytics SDK (obfuscated, not served): event calls do nothing.
 */
public class e {
	public static void a(Context context, String eventId, String label, int count) {
	}

	public static void a(Context context, String eventId, String label) {
	}
}

package com.a.b;

import android.content.Context;

/**
 * Stand-in for an analytics SDK (obfuscated, not served): resume, pause and event calls do
 * nothing.
 */
public class f {
	public static void a(Context context) {
	}

	public static void b(Context context) {
	}

	public static void a(Context context, String eventId, String label, int count) {
	}
}

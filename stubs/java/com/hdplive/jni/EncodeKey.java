package com.hdplive.jni;

import android.content.Context;

/**
 * Stand-in for a native key library (not available on the host): it makes no key and gives "",
 * so a plugin lookup ends without a url.
 */
public class EncodeKey {
	public static String GetKey(String pid, Context context) {
		return "";
	}
}

package com.hdplive.jni;

/**
 * Stand-in for a native key library (not available on the host): it decodes nothing and gives
 * its input back unchanged.
 */
public class DecodeKey {
	public static String StringFromJni(String s, String key) {
		return s;
	}
}

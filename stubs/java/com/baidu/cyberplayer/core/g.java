package com.baidu.cyberplayer.core;

/**
 * Stand-in for the error callback of the Baidu cyberplayer engine (obfuscated SDK, not served).
 */
public interface g {
	boolean a(int what, int extra);
}

package com.baidu.cyberplayer.core;

/**
 * Stand-in for the info callback of the Baidu cyberplayer engine (obfuscated SDK, not served).
 */
public interface h {
	boolean a(int what, int extra);
}

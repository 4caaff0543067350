package com.baidu.cyberplayer.core;

/**
 * Stand-in for the prepared callback of the Baidu cyberplayer engine (obfuscated SDK, not served).
 */
public interface k {
	void a();
}

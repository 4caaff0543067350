package com.baidu.cyberplayer.core;

/**
 * Stand-in for the completion callback of the Baidu cyberplayer engine (obfuscated SDK, not served).
 */
public interface e {
	void a();
}

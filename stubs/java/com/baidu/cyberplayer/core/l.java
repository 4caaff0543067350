package com.baidu.cyberplayer.core;

/**
 * Stand-in for the seek-complete callback of the Baidu cyberplayer engine (obfuscated SDK, not served).
 */
public interface l {
	void a();
}

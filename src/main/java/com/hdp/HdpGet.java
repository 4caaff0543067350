package com.hdp;

import android.content.Context;

/**
 * The API of the url parse plugins (com.hdp.Http43, com.hdp.Http<n> in jars loaded at run time).
 */
public interface HdpGet {
	/**
	 * Returns the play address for channel pid.
	 */
	String GetliveSources(Context context, String pid, String key);

	/**
	 * Stops a lookup still running.
	 */
	void StopGet();
}

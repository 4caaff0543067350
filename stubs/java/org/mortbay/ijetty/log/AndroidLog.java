/*
 * Sends jetty log calls to Android's log at the matching level, tagged with the logger's name;
 * debug output, ignored throwables included, appears only after setDebugEnabled(true), and
 * getLogger returns a new instance with debug off.
 */
package org.mortbay.ijetty.log;

import android.util.Log;

import org.eclipse.jetty.util.log.Logger;

/**
 * Stand-in for the i-jetty Android logger (not served): a jetty Logger writing to
 * android.util.Log, with "{}" in a message filled from the arguments in turn.
 */
public class AndroidLog implements Logger {
	private final String name;
	private boolean debugEnabled = false;

	public AndroidLog() {
		this("Jetty");
	}

	private AndroidLog(String name) {
		this.name = name;
	}

	private static String format(String msg, Object... args) {
		StringBuilder sb = new StringBuilder();
		int start = 0;
		for (Object arg : args) {
			int i = msg.indexOf("{}", start);
			if (i < 0) {
				sb.append(msg.substring(start)).append(' ').append(arg);
				start = msg.length();
			} else {
				sb.append(msg, start, i).append(arg);
				start = i + 2;
			}
		}
		return sb.append(msg.substring(start)).toString();
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void warn(String msg, Object... args) {
		Log.w(name, format(String.valueOf(msg), args));
	}

	@Override
	public void warn(Throwable thrown) {
		Log.w(name, thrown);
	}

	@Override
	public void warn(String msg, Throwable thrown) {
		Log.w(name, msg, thrown);
	}

	@Override
	public void info(String msg, Object... args) {
		Log.i(name, format(String.valueOf(msg), args));
	}

	@Override
	public void info(Throwable thrown) {
		Log.i(name, "", thrown);
	}

	@Override
	public void info(String msg, Throwable thrown) {
		Log.i(name, msg, thrown);
	}

	@Override
	public boolean isDebugEnabled() {
		return debugEnabled;
	}

	@Override
	public void setDebugEnabled(boolean enabled) {
		debugEnabled = enabled;
	}

	@Override
	public void debug(String msg, Object... args) {
		if (debugEnabled)
			Log.d(name, format(String.valueOf(msg), args));
	}

	@Override
	public void debug(String msg, long value) {
		debug(msg, new Object[] { value });
	}

	@Override
	public void debug(Throwable thrown) {
		if (debugEnabled)
			Log.d(name, "", thrown);
	}

	@Override
	public void debug(String msg, Throwable thrown) {
		if (debugEnabled)
			Log.d(name, msg, thrown);
	}

	@Override
	public Logger getLogger(String name) {
		return new AndroidLog(name);
	}

	@Override
	public void ignore(Throwable thrown) {
		if (debugEnabled)
			Log.d(name, "ignored", thrown);
	}
}

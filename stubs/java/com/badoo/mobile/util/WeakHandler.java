package com.badoo.mobile.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Stand-in for the WeakHandler library (not served): a plain Handler on the constructing
 * thread's looper that hands its messages to the callback. The callback is held strongly.
 */
public class WeakHandler {
	private final Handler handler;

	public WeakHandler(Handler.Callback callback) {
		handler = new Handler(Looper.myLooper(), callback);
	}

	public boolean post(Runnable r) {
		return handler.post(r);
	}

	public boolean postDelayed(Runnable r, long delayMillis) {
		return handler.postDelayed(r, delayMillis);
	}

	public void removeCallbacks(Runnable r) {
		handler.removeCallbacks(r);
	}

	public void removeCallbacksAndMessages(Object token) {
		handler.removeCallbacksAndMessages(token);
	}

	public boolean sendMessage(Message msg) {
		return handler.sendMessage(msg);
	}
}

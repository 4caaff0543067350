package com.galdetec.download.service;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Keeps the addresses of the tasks the download service has taken and not removed. It is ready
 * while the service runs; loadTasks hands each of them to the service again to go on.
 */
public class DownloadController {

	public static Context context = null;
	public static final ArrayList<String> tasks = new ArrayList<String>();

	static boolean isReady() {
		return context != null;
	}

	static boolean hasPendingTasks() {
		return !tasks.isEmpty();
	}

	static void loadTasks() throws IOException {
		for (String url : new ArrayList<String>(tasks)) {
			DownloadServiceHelper.addTask(context, url);
		}
	}
}

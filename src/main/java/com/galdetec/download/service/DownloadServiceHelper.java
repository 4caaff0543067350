/*
 * Static helpers that send download commands to the app's download service. Every method except
 * resumeDownloads builds an Intent with the same action, limits it to this app's own package, puts
 * an integer "type" code (and a "url" for single-task commands) and starts the service.
 * resumeDownloads instead calls DownloadController directly on the caller's thread. The service
 * reads the code, so these numbers must match what it expects.
 */
package com.galdetec.download.service;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;

/**
 * Class DownloadServiceHelper used to help call download service to do some
 * operation
 * 
 */
public class DownloadServiceHelper {

	/**
     * pause all tasks
     */
	public static void pauseAll(Context context) {
		Intent serverIntent = new Intent("com.galdetec.download.services.IDownloadService");
		// Setting the package keeps the intent inside this app, so no other app's service with the
		// same action receives it.
		serverIntent.setPackage(context.getPackageName());
		// The code pairs type 2 with pausing everything; it carries no url.
		serverIntent.putExtra("type", 2);
		context.startService(serverIntent);
	}

	/**
     * add one task
     */
	public static void addTask(Context context, String url) {
		Intent serverIntent = new Intent("com.galdetec.download.services.IDownloadService");
		serverIntent.setPackage(context.getPackageName());
		// The code pairs type 5 with adding the task named by "url".
		serverIntent.putExtra("type", 5);
		serverIntent.putExtra("url", url);
		context.startService(serverIntent);
	}

	/**
     * resume all is batch downloads
     */
	public static void resumeDownloads(Context context) {
		// Tasks are reloaded only when the controller is ready and has pending tasks; otherwise
		// the call does nothing.
		if (DownloadController.isReady() && DownloadController.hasPendingTasks()) {
			try {
				DownloadController.loadTasks();
			} catch (IOException e) {
				// A load failure is printed and swallowed, so the caller cannot tell whether tasks
				// resumed.
				e.printStackTrace();
			}
		}
	}

	/**
	 * pause the spec task
	 */
	public static void pauseTask(Context context, String url) {
		Intent serverIntent = new Intent("com.galdetec.download.services.IDownloadService");
		serverIntent.setPackage(context.getPackageName());
		// The code pairs type 4 with pausing one task, found by its url.
		serverIntent.putExtra("type", 4);
		serverIntent.putExtra("url", url);
		context.startService(serverIntent);
	}

	/**
	 * removeTask
	 */
	public static void removeTask(Context context, String url) {
		Intent serverIntent = new Intent("com.galdetec.download.services.IDownloadService");
		serverIntent.setPackage(context.getPackageName());
		// The code pairs type 6 with removing one task, found by its url.
		serverIntent.putExtra("type", 6);
		serverIntent.putExtra("url", url);
		context.startService(serverIntent);
	}
}

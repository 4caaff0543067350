package com.galdetec.download.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.galdetec.download.service.DownloadController;

/**
 * Stand-in for the download library's service (action com.galdetec.download.services.IDownloadService),
 * which is not available: it takes the intents DownloadServiceHelper sends ("type" 5 adds the task
 * "url", 6 removes it, 2 and 4 pause) and keeps the task list in DownloadController. It downloads
 * nothing.
 */
public class IDownloadService extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
		DownloadController.context = getApplicationContext();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			String url = intent.getStringExtra("url");
			int type = intent.getIntExtra("type", 0);
			if (type == 5 && !DownloadController.tasks.contains(url)) {
				DownloadController.tasks.add(url);
			} else if (type == 6) {
				DownloadController.tasks.remove(url);
			}
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		DownloadController.context = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

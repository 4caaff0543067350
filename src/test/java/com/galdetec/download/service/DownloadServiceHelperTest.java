/*
 * Drives DownloadServiceHelper against a Robolectric-built IDownloadService. Adding a task must
 * start that service, resuming must send the queued url again, and removing the task must leave
 * DownloadController with nothing pending.
 */
package com.galdetec.download.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import standin.HostTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import com.galdetec.download.services.IDownloadService;

@RunWith(HostTestRunner.class)
public class DownloadServiceHelperTest {
	@Test
	public void callsReachTheDownloadServiceAndResumeGoesThroughTheController() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		DownloadServiceHelper.addTask(app, "http://updates.example/a.apk");
		Intent add = shadowOf(app).getNextStartedService();
		assertEquals(IDownloadService.class.getName(), app.getPackageManager().resolveService(add, 0).serviceInfo.name);
		// The service is built from the captured add intent and started, so the task is queued
		// before resume is checked.
		ServiceController<IDownloadService> service = Robolectric.buildService(IDownloadService.class, add).create().startCommand(0, 1);

		DownloadServiceHelper.resumeDownloads(app);
		assertEquals("http://updates.example/a.apk", shadowOf(app).getNextStartedService().getStringExtra("url"));

		DownloadServiceHelper.removeTask(app, "http://updates.example/a.apk");
		// The removal intent takes effect only when the service handles it. It is therefore fed to
		// the same controller as a second start command.
		service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
		assertFalse(DownloadController.hasPendingTasks());
		service.destroy();
	}
}

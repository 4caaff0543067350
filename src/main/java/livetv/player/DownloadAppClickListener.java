/*
 * On confirm, after the com.baidu.a.e.a call, it passes the recommended app's downloadurl and a
 * File at recommendApkPath to showDownloadProgressDialog.
 */
package livetv.player;

import android.content.DialogInterface;

import hdp.javabean.AppInfo.NetApp;

import java.io.File;

class DownloadAppClickListener implements DialogInterface.OnClickListener {
	final StartActivity activity;
	private final NetApp app;

	DownloadAppClickListener(StartActivity activity, NetApp app) {
		this.activity = activity;
		this.app = app;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		com.baidu.a.e.a(activity, "download_recommend_app", "download", 1);
		activity.showDownloadProgressDialog(app.downloadurl, new File(
				activity.recommendApkPath));
	}
}

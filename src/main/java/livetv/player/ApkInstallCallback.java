package livetv.player;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

import video.widget.LoadingDialog;
import video.widget.VideoViewSizeListener;

class ApkInstallCallback implements VideoViewSizeListener
{
	private final LoadingDialog dialog;
	private final File  apkFile;
	final StartActivity activity;

	ApkInstallCallback(final StartActivity startactivity, final LoadingDialog loadingdialog, final File apkfile)
	{
		activity = startactivity;
		dialog = loadingdialog;
		apkFile = apkfile;
	}

	public void onDownloadFinished(int errid)
	{
		if(errid == 100)
		{
			dialog.dismiss();

			try {
				String cmd = "chmod 644 " + apkFile.getAbsolutePath();
				Runtime.getRuntime().exec(cmd);
			}
			catch (IOException ex) {
			}

			Intent installintent = new Intent("android.intent.action.VIEW");

			installintent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
			activity.startActivity(installintent);
		}
	}
}

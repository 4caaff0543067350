/*
 * Installs a downloaded APK: when the download reports 100 percent, it closes the progress dialog,
 * makes the file readable by other apps and opens the system package installer on it.
 */
package livetv.player;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

import video.widget.DownloadDialog;
import video.widget.DownloadListener;

class ApkInstallCallback implements DownloadListener
{
	private final DownloadDialog dialog;
	private final File  apkFile;
	final StartActivity activity;

	ApkInstallCallback(final StartActivity startactivity, final DownloadDialog loadingdialog, final File apkfile)
	{
		activity = startactivity;
		dialog = loadingdialog;
		apkFile = apkfile;
	}

	public void onDownloadFinished(int percent)
	{
		// Any other percentage is ignored, so the install step runs only when the download reports
		// completion.
		if(percent == 100)
		{
			dialog.dismiss();

			try {
				// A failure of chmod is ignored and the installer is still started.
				String cmd = "chmod 644 " + apkFile.getAbsolutePath();
				Runtime.getRuntime().exec(cmd);
			}
			catch (IOException ex) {
			}

			Intent installintent = new Intent(Intent.ACTION_VIEW);

			installintent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
			activity.startActivity(installintent);
		}
	}
}

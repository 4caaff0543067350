/*
 * Receives download progress for a recommended app's APK. Once progress reaches 100, it closes the
 * progress dialog, sets the file's mode to 644 and hands the file to the system package installer
 * through an ACTION_VIEW intent.
 */
package livetv.player;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.IOException;

import video.widget.DownloadDialog;
import video.widget.DownloadListener;

class ApkInstallProgressListener implements DownloadListener {
    final StartActivity activity;
    private final DownloadDialog dialog;
    private final File apkFile;

    ApkInstallProgressListener(StartActivity activity, DownloadDialog downloadDialog, File downloadFile) {
        this.activity = activity;
        dialog = downloadDialog;
        apkFile = downloadFile;
    }

    @Override
    public void onDownloadFinished(int progress) {
        // Any value below 100 is ignored, so the dialog stays open until the download reports
        // completion.
        if (progress == 100) {
            dialog.dismiss();
            String[] command;
            try {
                // The array form of exec passes the path as a single argument, so spaces in the
                // path are not split.
                command = new String[] { "chmod", "644", apkFile.getAbsolutePath() };
                Runtime runtime = Runtime.getRuntime();
                runtime.exec(command);
            } catch (IOException ex) {
              Log.e("error", Log.getStackTraceString(ex));
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            activity.startActivity(intent);
        }
    }
}

/*
 * Dialog button handler that downloads the recommended app from its download URL and shows the
 * progress dialog. The target file is activity.recommendApkPath, which UpdateCheckThread sets
 * before it posts the recommendation.
 */
package livetv.player;

import android.content.DialogInterface;

import hdp.javabean.AppInfo;

import java.io.File;

class DownloadRecommendClickListener implements android.content.DialogInterface.OnClickListener {
    final StartActivity activity;
    private final AppInfo.NetApp app;

    DownloadRecommendClickListener(StartActivity activity, AppInfo.NetApp app) {
        this.activity = activity;
        this.app = app;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        com.a.b.f.a(activity, "download_recommend_app", "download", 1);
        File downloadFile = new File(activity.recommendApkPath);
        activity.showDownloadProgressDialog(app.downloadurl, downloadFile);
    }
}

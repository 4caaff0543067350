/*
 * Dialog button handler that closes the download dialog and sets recommendDone, which releases
 * UpdateCheckThread from its wait loop so the update check can continue.
 */
package livetv.player;

import android.content.DialogInterface;

import video.widget.DownloadDialog;

class DismissResumeClickListener implements android.content.DialogInterface.OnClickListener {
  final StartActivity activity;
  private final DownloadDialog dialog;

  DismissResumeClickListener(StartActivity startActivity, DownloadDialog downloadDialog) {
    activity = startActivity;
    dialog = downloadDialog;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int which) {
    dialog.dismiss();
    activity.recommendDone = true;
  }
}

/*
 * Dialog button handler that starts the update download through the activity's downloadUpdate when
 * clicked.
 */
package livetv.player;

import android.content.DialogInterface;

class ProceedClickListener implements android.content.DialogInterface.OnClickListener {
  final StartActivity activity;

  ProceedClickListener(StartActivity startActivity) {
    activity = startActivity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.downloadUpdate();
  }
}

/*
 * Dialog button handler that finishes the start activity when clicked, whatever button index it
 * receives.
 */
package livetv.player;

import android.content.DialogInterface;

class ExitClickListener implements android.content.DialogInterface.OnClickListener {
  final StartActivity activity;

  ExitClickListener(StartActivity startActivity) {
    activity = startActivity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.finish();
  }
}

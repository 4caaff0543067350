/*
 * Dialog button handler that retries initialisation by posting message 1, which makes StartHandler
 * start the startup loader thread again.
 */
package livetv.player;

import android.content.DialogInterface;

class InitRetryClickListener implements android.content.DialogInterface.OnClickListener {
  final StartActivity activity;

  InitRetryClickListener(StartActivity startActivity) {
    activity = startActivity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.uiHandler.sendEmptyMessage(1);
  }
}

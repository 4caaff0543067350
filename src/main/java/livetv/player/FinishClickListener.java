package livetv.player;

import android.content.DialogInterface;

class FinishClickListener implements android.content.DialogInterface.OnClickListener {
  final StartActivity activity;

  FinishClickListener(StartActivity startActivity) {
    activity = startActivity;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    activity.finish();
  }
}

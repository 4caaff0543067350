package livetv.player;

import android.content.DialogInterface;

/**
 * Cancelling the binding check's progress dialog closes the binding screen.
 */
class ProgressCancelListener implements DialogInterface.OnCancelListener {
  final Bangding bangding;

  ProgressCancelListener(Bangding bangding) {
    this.bangding = bangding;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    bangding.finish();
  }
}

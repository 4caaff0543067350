/*
 * Dialog button listener that runs bangding's checkCodeTask on a new thread when clicked.
 */
package livetv.player;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
  final Bangding bangding;

  RetryClickListener(Bangding bangding) {
    this.bangding = bangding;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    new Thread(bangding.checkCodeTask).start();
  }
}

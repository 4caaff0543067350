package livetv.player;

import android.content.DialogInterface;

/**
 * OK in the rebind dialog: the handler's case 200 runs the unbind.
 */
class RebindConfirmListener implements DialogInterface.OnClickListener {
  final Bangding bangding;

  RebindConfirmListener(Bangding bangding) {
    this.bangding = bangding;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    bangding.handler.sendEmptyMessage(200);
  }
}

/*
 * Commits digit input when PlayerActivity's delayed timeout message arrives. A non-empty buffer is
 * parsed and passed to jumpToChannel, and then the buffer and numberPending are reset, so the next
 * digit starts a new number. Messages with any other what value are ignored.
 */
package livetv.player;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

class NumberInputHandler extends Handler {
  final PlayerActivity activity;

  NumberInputHandler(PlayerActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    if (msg.what == activity.inputTimeoutWhat) {
      if (!TextUtils.isEmpty(activity.numberBuffer.toString())) {
        int number = Integer.parseInt(activity.numberBuffer.toString());
        activity.numberListener.jumpToChannel(number);
      }
      activity.numberBuffer = new StringBuilder();
      activity.numberPending = false;
    }

  }
}

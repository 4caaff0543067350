package livetv.player;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import app.http.MyApp;

import hvjit.aob.R;

/**
 * Handles the binding screen's messages on the thread that created it. Workers post the what codes
 * 0, 99, 100 and 200 here.
 */
class BangdingHandler extends Handler {
  final Bangding bangding;

  BangdingHandler(Bangding bangding) {
    super();
    this.bangding = bangding;
  }

  @Override
  public void handleMessage(Message bindMsg) {
    switch (bindMsg.what) {
    // A check code arrived, so it is shown, the countdown, the status poller and the uid cleanup
    // start and the bind layout replaces the progress dialog.
    case 0:
      bangding.codeText.setText(bangding.checkCode);
      new Thread(bangding.countdownTask).start();
      new Thread(bangding.bindStatusPoller).start();
      bangding.workerThread.start();
      bangding.bindLayout.setVisibility(View.VISIBLE);
      bangding.progressDialog.dismiss();
      break;
    case 99:
      // countdown tick; restart the activity once the wait has run out
      if (bangding.maxWait == 0) {
        bangding.running = false;
        bangding.finish();
        bangding.startActivity(new Intent(bangding, Bangding.class));
      }
      bangding.timeText.setText("(" + bangding.maxWait + bangding.getText(R.string.bdtimeout).toString());
      break;

    // Bound: shows the account name and loads the account's channel list.
    case 100:
      if (bangding.progressDialog.isShowing())
        bangding.progressDialog.dismiss();
      bangding.running = false;
      bangding.okLayout.setVisibility(View.VISIBLE);
      bangding.bindLayout.setVisibility(View.GONE);
      bangding.userText.setText(MyApp.getgimiuser());
      bangding.bindButton.requestFocus();
      new Thread(bangding.bindListLoader).start();
      Toast.makeText(bangding, R.string.wangluo, Toast.LENGTH_SHORT).show();
      break;
    // Both layouts are hidden while the unbind request runs off the UI thread.
    case 200:
      bangding.okLayout.setVisibility(View.GONE);
      bangding.bindLayout.setVisibility(View.GONE);
      new Thread(bangding.unbindTask).start();
      break;
    default:
      break;
    }
  }
}

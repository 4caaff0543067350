/*
 * Sends the unbind request for this device's UUID and stored code. It then resets the stored user,
 * uid and code to "-1" and restarts the Bangding screen. If the request throws an IOException, the
 * stored values are kept and the screen stays open.
 */
package livetv.player;

import android.content.Intent;
import android.util.Log;

import app.http.MyApp;

import java.io.IOException;

class UnbindTask implements Runnable {
  final Bangding bangding;

  UnbindTask(Bangding bangding) {
    this.bangding = bangding;
  }

  @Override
  public void run() {
    try {
      String url = String.format(MyApp.JieBang, MyApp.GetUUID(), MyApp.getgimicode());
      MyApp.executeHttpGet(url, false, false);
      MyApp.setgimiuser("-1");
      MyApp.setgimiuid("-1");
      MyApp.setgimicode("-1");
      bangding.finish();
      bangding.startActivity(new Intent(bangding, Bangding.class));
    } catch (IOException e) {
      Log.e("error", Log.getStackTraceString(e));
    }
  }
}

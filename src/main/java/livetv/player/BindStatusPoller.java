/*
 * Polls the bind-check URL for this device's UUID in a loop while bangding.running is true. When
 * the reply has code 1, it stores the username, the uid and the current check code in MyApp, sends
 * message 100 to the handler and stops. Any exception ends the polling.
 */
package livetv.player;

import android.util.Log;

import app.http.MyApp;

import org.json.JSONObject;

class BindStatusPoller implements Runnable {
  final Bangding bangding;

  BindStatusPoller(Bangding bangding) {
    this.bangding = bangding;
  }

  @Override
  public void run() {
    String result = null;
    try {
      while (bangding.running) {
        result = MyApp.executeHttpGet(String.format(MyApp.BangCheck, MyApp.GetUUID()), false, false);
        JSONObject bindobj = new JSONObject(result);
        int code = bindobj.getInt("code");
        if (code == 1) {
          MyApp.setgimiuser(bindobj.getString("username"));
          MyApp.setgimiuid(bindobj.getString("uid"));
          MyApp.setgimicode(bangding.checkCode);
          bangding.handler.sendEmptyMessage(100);
          break;
        }
      }
    } catch (Exception e) {
      Log.e("error", Log.getStackTraceString(e));
    }
  }
}

/*
 * Requests a check code for this device, sending its UUID and Build.MODEL with each space turned
 * into a dash, so "A B C" is sent as "A-B-C". Code 0 stores the check code and sends message 0.
 * Code 1 sends message 100, the bound case. Any other code, and any exception, sends nothing.
 */
package livetv.player;

import android.os.Build;
import android.util.Log;

import app.http.MyApp;

import org.json.JSONObject;

class CheckCodeFetcher implements Runnable {
  final Bangding bangding;

  CheckCodeFetcher(Bangding bangding) {
    this.bangding = bangding;
  }

  @Override
  public void run() {
    String result = null;
    try {
      String bdurl = String.format(MyApp.BangDingCode, MyApp.GetUUID(), Build.MODEL.replace(" ", "-"));
      result = MyApp.executeHttpGet(bdurl, false, false);
      JSONObject bindobj = new JSONObject(result);
      int code = bindobj.getInt("code");
      if (code == 0) {
        bangding.checkCode = bindobj.getString("checkcode");
        bangding.handler.sendEmptyMessage(0);
      } else if (code == 1) {
        bangding.handler.sendEmptyMessage(100);
      }

    } catch (Exception e) {
      Log.e("error", Log.getStackTraceString(e));
    }
  }
}

/*
 * Fetches the bound account's list for the stored uid, parses it with Gson into BangDataInfo,
 * saves it through ChannelManager and sets ChannelListPopup.needsReload so the list is rebuilt.
 * The bind button is unclickable while this runs and is made clickable again on success or on any
 * exception.
 */
package livetv.player;

import android.util.Log;

import app.http.MyApp;
import app.util.ChannelManager;
import hdp.javabean.BangDataInfo;

class BindListLoader implements Runnable {
  final Bangding bangding;

  BindListLoader(Bangding bangding) {
    this.bangding = bangding;
  }

  @Override
  public void run() {
    try {
      bangding.bindButton.setClickable(false);
      String result = MyApp.executeHttpGet01(String.format(MyApp.BanglistUrl, MyApp.getgimiuid()), true);
      com.google.gson.Gson gson = new com.google.gson.Gson();
      BangDataInfo bindData = gson.fromJson(result, BangDataInfo.class);
      ChannelManager.getInstance(bangding).saveBangData(bindData);
      bangding.bindButton.setClickable(true);
      ChannelListPopup.needsReload = true;
    } catch (Exception e) {
      bangding.bindButton.setClickable(true);
      Log.e("error", Log.getStackTraceString(e));
    }
  }
}

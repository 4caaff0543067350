/*
 * Loads the channel list during startup. On the first run it looks up the province from
 * ipLookupUrl and stores it as the live area; later runs reuse the saved area. A .json channel URL
 * is parsed into LiveDataInfo and saved, while a .txt URL is written to dpplay_tv.txt and
 * imported. Success posts 7 to go on to the bound-list step. A failure on the first run posts 6
 * and 17 to show the error; otherwise message 0 starts playback anyway.
 */
package livetv.player;

import android.util.Log;

import app.http.MyApp;
import hdp.javabean.LiveDataInfo;
import app.util.FileUtils;

class ChannelInfoLoader implements Runnable {
  final StartActivity activity;

  ChannelInfoLoader(StartActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    try {
      if (MyApp.getIsfirst()) {
        String response = MyApp.executeHttpGet(activity.ipLookupUrl, true,false);
        org.json.JSONObject jsonObject = new org.json.JSONObject(response);
        MyApp.setLiveArea(jsonObject.getString("province").trim());
      } else {
        MyApp.LiveArea = MyApp.getLiveArea();
      }
      boolean saved = false;
      Log.e("connor", "channelInfoUrl:" + activity.channelInfoUrl);
      if (activity.channelInfoUrl.indexOf(".json") != -1) {
        String response = MyApp.executeHttpGet(activity.channelInfoUrl, true,false);
        LiveDataInfo liveDataInfo = new com.google.gson.Gson().fromJson(response,LiveDataInfo.class);
        // On the first run the first live entry's itemid and id become the default channel, so
        // liveDataInfo.live must not be empty here.
        if(MyApp.getIsfirst()){
        	MyApp.setMychannelInfo(liveDataInfo.live.get(0).itemid, liveDataInfo.live.get(0).id);
        }
        saved = MyApp.dataHelper.saveLiveData(liveDataInfo);
      } else if (activity.channelInfoUrl.indexOf(".txt") != -1) {
        Log.e("StartActivity",".txt file");
        String response = MyApp.executeHttpGet(activity.channelInfoUrl, true,true);
        FileUtils.writeFile(MyApp.mContext, "dpplay_tv.txt", response);
        // The saved flag comes from initLiveTypes, and the import runs afterwards whatever that
        // result is.
        saved = activity.initLiveTypes();
        activity.importDpplayTv();
      }
      Log.e("StartActivity","channel info get " + saved);
      // The first-run flag is cleared only after a successful save, so a failed first start
      // repeats the province lookup next time.
      if (saved) {
        MyApp.setIsfirst(false);
        activity.uiHandler.sendEmptyMessage(7);
      } else if (MyApp.getIsfirst()) {
          activity.uiHandler.sendEmptyMessage(6);
          activity.uiHandler.sendEmptyMessage(17);
      } else if (activity.isFirstStart) {
        activity.uiHandler.sendEmptyMessageDelayed(0, activity.checkDelay);
      } else {
        activity.uiHandler.sendEmptyMessage(0);
      }
    } catch (Exception e) {
      // The catch repeats the non-success branches, so an exception never leaves startup waiting
      // without a message.
      if (MyApp.getIsfirst()) {
          activity.uiHandler.sendEmptyMessage(6);
          activity.uiHandler.sendEmptyMessage(17);
      } else if (activity.isFirstStart) {
        activity.uiHandler.sendEmptyMessageDelayed(0, activity.checkDelay);
      } else {
        activity.uiHandler.sendEmptyMessage(0);
      }
      Log.e("StartActivity", Log.getStackTraceString(e));
    }

  }
}

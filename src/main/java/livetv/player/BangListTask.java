/*
 * Fetches the bound list for the stored uid, parses it with Gson into BangDataInfo and saves it
 * through ChannelManager. The finally block always posts message 0 to start playback, delayed by
 * checkDelay on a first start, so startup goes on whether or not the fetch succeeds.
 */
package livetv.player;

import android.util.Log;

import app.http.MyApp;
import app.util.ChannelManager;
import hdp.javabean.BangDataInfo;

class BangListTask implements Runnable {
  final StartActivity activity;

  BangListTask(StartActivity startActivity) {
    activity = startActivity;
  }

  @Override
  public void run() {
    try {
        String response = MyApp.executeHttpGet(String.format(MyApp.BanglistUrl,MyApp.getgimiuid()), true,false);
    	com.google.gson.Gson gson=new com.google.gson.Gson();
		BangDataInfo bangDataInfo=gson.fromJson(response, BangDataInfo.class);
		ChannelManager.getInstance(activity).saveBangData(bangDataInfo);
		}catch (Exception e) {
            Log.e("error", Log.getStackTraceString(e));
        }finally{
            if (activity.isFirstStart) {
                activity.uiHandler.sendEmptyMessageDelayed(0, activity.checkDelay);
              } else {
                activity.uiHandler.sendEmptyMessage(0);
              }
        }
    }
}

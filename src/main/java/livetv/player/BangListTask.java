package livetv.player;

import android.util.Log;

import app.http.MyApp;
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
    	com.b.a.j gson=new com.b.a.j();
		BangDataInfo bangDataInfo=gson.a(response, BangDataInfo.class);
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

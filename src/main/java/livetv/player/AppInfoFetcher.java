package livetv.player;

import android.os.Message;
import android.util.Log;

import app.http.MyApp;
import hdp.javabean.AppInfo;

// Fetches the app market info JSON in the background.
// On success, posts the parsed AppInfo to the activity handler; on failure, posts error.
class AppInfoFetcher extends Thread {
    final AppActivity activity;

    AppInfoFetcher(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            com.google.gson.Gson parser = new com.google.gson.Gson();
            String info = MyApp.executeHttpGet(activity.marketInfo, true, false);

            activity.appInfo = parser.fromJson(info, AppInfo.class);
            Message message = new Message();
            message.what = 0;
            message.obj = activity.appInfo;
            activity.handler.sendMessage(message);

        } catch (Exception e) {
            Log.e("caca", e.toString());
            Log.e("error", Log.getStackTraceString(e));
            activity.handler.sendEmptyMessage(1);
        }
    }
}

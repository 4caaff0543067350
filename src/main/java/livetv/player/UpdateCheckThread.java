/*
 * Fetches update information, may pause to offer a recommended app, then records the server
 * version, picture and text data and builds the update APK URL before handing control back to
 * StartHandler. Message 5 asks for the update dialog when the server version is newer; otherwise,
 * or on any exception, 1 continues startup. The finally block always posts 13, imports the custom
 * channel list and downloads start or exit pictures whose MD5 changed. While the recommendation
 * dialog is open, this thread polls recommendDone, which the dialog listeners set.
 */
package livetv.player;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import hdp.adapter.AppEntry;
import app.http.MyApp;
import hdp.javabean.UpdateInfo;
import app.util.AppUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

class UpdateCheckThread extends Thread {

    final StartActivity activity;

    UpdateCheckThread(StartActivity activity) {
        this.activity = activity;
    }

    /**
     * Resolves fileName inside the private Net_App directory and accepts it only if the canonical
     * path stays under that directory. For example, "tv.apk" is accepted but "../x.apk" is not.
     */
    private boolean isInNetAppDir(String fileName) throws IOException {
        File dir = activity.getDir("Net_App", Context.MODE_PRIVATE);
        String base = dir.getCanonicalPath() + File.separator;
        return new File(dir, fileName).getCanonicalPath().startsWith(base);
    }
    @Override
    public void run() {
        try {
            UpdateInfo updateInfo = null;
            // Status text 12 appears after a second, while the request below is already running.
            activity.uiHandler.sendEmptyMessageDelayed(12, 1000);
            Log.e("StartActivity", "更新检查1");
            com.google.gson.Gson gson = new com.google.gson.Gson();
            String response = MyApp.executeHttpGet(activity.updateCheckUrl,true, false);
            updateInfo = gson.fromJson(response, UpdateInfo.class);
            // The response must contain recommendapp; if it is missing, the exception falls to the
            // catch, which continues startup with 1.
            activity.recommendPackage = updateInfo.recommendapp.packagename;

            // The raw response is cached under the key "json".
            MyApp.aCache.put("json", response);

            List<AppEntry> packages = MyApp.getAppInfo(activity);
            // The recommendation is offered only when all of these hold: it is the first run,
            // findValueByKey returns "null" for the package, channelpush is 1 on the HDP channel
            // or 2 on any channel, and the APK name stays inside Net_App.
            if (MyApp.getIsfirst() && "null".equals(AppUtils.findValueByKey(packages, activity.recommendPackage)) &&
                    (("HDP".equals(AppUtils.getMetaData("BaiduMobAd_CHANNEL")) && updateInfo.channelpush == 1) || updateInfo.channelpush == 2) &&
                    isInNetAppDir(updateInfo.recommendapp.name + ".apk")) {
                // 说明没安装过这应用，且updateInfo.channelpush=1设置了只推荐自己渠道的app，updateInfo.channelpush=2则不限渠道
                String netAppDir=activity.getDir("Net_App", Context.MODE_PRIVATE).getAbsoluteFile() + "/";
                activity.pendingUpdateCheck = true;
                activity.recommendApkPath = netAppDir + updateInfo.recommendapp.name + ".apk";
                Log.e("StartActivity","recommend app save url: " + activity.recommendApkPath);

                Message msg = activity.uiHandler.obtainMessage();
                msg.what = 8;
                msg.obj = updateInfo.recommendapp;
                activity.uiHandler.sendMessage(msg);

                // 等待recommendDone被设为true
                while (true) {
                    Log.e("StartActivity", "sleep!!!!!!!");
                    // This loop polls every 500 ms until a dialog listener or message 9 sets
                    // recommendDone. The recommended APK file is then deleted before the update
                    // check goes on.
                    if (activity.recommendDone) {
                        File file = new File(activity.recommendApkPath);
                        if (file.exists()) {
                            file.delete();
                        }
                        break;
                    }
                    Thread.sleep(500);
                }
            }
            activity.serverVersionCode = updateInfo.verCode;
            activity.updateMessage = updateInfo.verName;
            MyApp.ExitPicMd5 = updateInfo.exitpicmd5;
            MyApp.ExitPicUrl = updateInfo.exitpicurl;
            MyApp.Picaddr = updateInfo.picaddr;
            MyApp.ExitPicaddr = updateInfo.exitpicaddr;
            MyApp.TuMd5 = updateInfo.picmd5;
            MyApp.SHowTxt = updateInfo.txt;
            MyApp.SHowTime = updateInfo.txtime;
            // The channel name comes from the BaiduMobAd_CHANNEL metadata and defaults to HDP.
            String channel = AppUtils.getMetaDataOrDefault("BaiduMobAd_CHANNEL", "HDP");
            // For example, with apkurl "U/" and server version 42, the dpplay channel gives
            // U/dpplay_42.apk and the HDP channel gives U/HDP/dpplay_HDP_42.apk.
            if ("dpplay".equalsIgnoreCase(channel)) {
                MyApp.UpdateApk = updateInfo.apkurl + "dpplay_" + activity.serverVersionCode + ".apk";
                Log.i("StartActivity", "UpdateApk url is:" + MyApp.UpdateApk);
            } else {
	            MyApp.UpdateApk = updateInfo.apkurl + channel + "/dpplay_" +channel + "_" + activity.serverVersionCode + ".apk";
	            Log.i("StartActivity", "UpdateApk url is:" + MyApp.UpdateApk);
            }
            // Only a strictly higher server version code shows the update dialog; an equal one
            // continues startup.
            if (activity.serverVersionCode > activity.versionCode) {
                activity.uiHandler.sendEmptyMessageDelayed(5, 1000);
            } else {
                activity.uiHandler.sendEmptyMessageDelayed(1, 1000);
            }
        } catch (Exception e) {
            Log.e("error", Log.getStackTraceString(e));
            Log.e("StartActivity","checkupdatedown:" + e.toString());
            activity.uiHandler.sendEmptyMessageDelayed(1, 1000);
        }finally{
        	activity.uiHandler.sendEmptyMessageDelayed(13,1000);
        	activity.importMytvChannels();
        	// Pictures are downloaded only when the server MD5 differs from the saved one and the
        	// device is not a GiMi device. ExitPicMd5 and TuMd5 must be non-null here, even when
        	// the fetch above failed.
        	if(!MyApp.ExitPicMd5.equals( MyApp.getExitPicmd5())&&!MyApp.IsGiMiDevice){
        		activity.downloadSplashPic("exitpic");
        	}
            if(!MyApp.TuMd5.equals(MyApp.getTumd5())&&!MyApp.IsGiMiDevice){
            	activity.downloadSplashPic("start");
            }
        }
    }
}

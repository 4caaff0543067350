/*
 * Loads the channel list on a worker thread during startup. It resolves the live area, picks the
 * main or backup server, downloads and parses the list, stores it and posts the next step to the
 * activity's handler. Success runs the update check and sends message 7. A failed save sends 6
 * then 0 on first run, otherwise 0, delayed when canRetry allows. An exception while on the main
 * server switches to the backup and reruns startupTask on a new thread.
 */
package livetv.player;

import android.text.TextUtils;
import android.util.Log;

import app.http.MyApp;
import channel.ChannelListModel;
import hdp.javabean.LiveDataInfo;
import app.util.DebugLog;
import app.util.FileUtils2;
import app.util.HttpUtil;

import org.json.JSONObject;

class LiveDataLoadRunnable implements Runnable {
	final StartActivity activity;

	LiveDataLoadRunnable(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
            // In automatic mode the province from the IP lookup reply becomes the runtime area.
            // Otherwise the saved area is copied into MyApp.LiveArea.
            if (MyApp.getLiveArea().equals("自动")) {
                String response = MyApp.executeHttpGet01(activity.ipLookupUrl, true);
            	JSONObject json = new JSONObject(response);
                // for this run only: the saved setting stays automatic, so later runs detect again
                MyApp.LiveArea = json.getString("province").trim();
            } else {
                MyApp.LiveArea = MyApp.getLiveArea();
            }
			DebugLog.printRedMsg("－－服务器1－－－－－》" + activity.channelInfoUrl);
			DebugLog.printRedMsg("－－服务器2－－－－－》" + StartActivity.getBackupUrl(activity));		

			// Fall back to the backup server when the main one is not reachable
			if (!StartActivity.isUseBackup(activity)
					&& !new HttpUtil().isUrlReachable(activity.channelInfoUrl)) {			
				activity.useBackupServer(StartActivity.getBackupUrl(activity));
				System.out.println("--启动备用服务器－－－》"
						+ activity.channelInfoUrl);
			}
			// isUseBackup is read again here because the reachability check above may have just
			// switched to the backup.
			String xmlString = FileUtils2.downloadFile(
					StartActivity.isUseBackup(activity) ? StartActivity
							.getBackupUrl(activity) : activity.channelInfoUrl,
					activity.getFilesDir().getAbsolutePath());
			Log.i("runnable", "节目下载结束" + System.currentTimeMillis());
			// An empty result gets one more try against the backup URL, even when the backup was
			// the server just used.
			if (TextUtils.isEmpty(xmlString)) {
				System.out.println("--尝试加载备用服务器－222－－》"
						+ StartActivity.getBackupUrl(activity));
				xmlString = FileUtils2.downloadFile(
						StartActivity.getBackupUrl(activity), activity
								.getFilesDir().getAbsolutePath());
			}
			com.google.gson.Gson gson = new com.google.gson.Gson();
			LiveDataInfo liveData = gson.fromJson(xmlString,
					LiveDataInfo.class);
			boolean isResetOk = MyApp.dataHelper.saveLiveData(liveData);
			Log.i("runnable", "节目插入结束" + System.currentTimeMillis());
			// Only a successful save records the new update time and clears the first-run flag.
			// After a failed load, StartHandler2 message 1 on the next start still sees a first
			// run or a differing time and refetches.
			if (isResetOk) {
				Log.i("更新节目－－重置－－－ >", System.currentTimeMillis() + "");
				ChannelListModel.getInstance().reloadTypes();
				MyApp.setCanListTime(
						StartActivity.getNewUpdateTime(activity));
				MyApp.setIsfirst(false);
				activity.startUpdateCheck();
				StartActivity.getHandler(activity).sendEmptyMessage(7);
			} else {
				// On first run the failure status is shown through message 6 before message 0
				// continues the launch.
				if (MyApp.getIsfirst()) {
					StartActivity.getHandler(activity).sendEmptyMessage(6);
					StartActivity.getHandler(activity).sendEmptyMessage(0);
				} else {
					if (StartActivity.canRetry(activity))
						StartActivity.getHandler(activity).sendEmptyMessageDelayed(0,
								StartActivity.getRetryDelay(activity));
					else
						StartActivity.getHandler(activity).sendEmptyMessage(0);
				}
			}
		} catch (Exception e) {
			if (e != null)
				e.printStackTrace();
			DebugLog.logException(e);
			// If the failure happened on the main server, it switches to the backup and reruns
			// startupTask instead of posting any message. Otherwise it ends the same way as a
			// failed save.
			if (!StartActivity.isUseBackup(activity)) {
				activity.useBackupServer(StartActivity.getBackupUrl(activity));
				new Thread(activity.startupTask).start();
			} else {
				if (MyApp.getIsfirst()) {
					StartActivity.getHandler(activity).sendEmptyMessage(6);
					StartActivity.getHandler(activity).sendEmptyMessage(0);
				} else {
					if (StartActivity.canRetry(activity))
						StartActivity.getHandler(activity).sendEmptyMessageDelayed(0, StartActivity.getRetryDelay(activity));
					else
						StartActivity.getHandler(activity).sendEmptyMessage(0);
				}
			}
		}
	}
}

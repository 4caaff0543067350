/*
 * Fetches the bind list for the stored uid, parses it with Gson into BangDataInfo and saves it
 * through ChannelManager. Whether that succeeds or throws, the finally block sends message 0 to
 * launch the player. The message is delayed by the retry delay when canRetry allows it.
 */
package livetv.player;

import app.http.MyApp;
import app.util.ChannelManager;
import hdp.javabean.BangDataInfo;

class BangListRunnable implements Runnable {
	final StartActivity activity;

	BangListRunnable(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			String dataGet = MyApp.executeHttpGet01(String.format(
					MyApp.BanglistUrl, MyApp.getgimiuid()), true);
			com.google.gson.Gson gson = new com.google.gson.Gson();
			BangDataInfo bangData = gson.fromJson(dataGet,
					BangDataInfo.class);
			ChannelManager.getInstance(activity).saveBangData(bangData);
		} catch (Exception e) {
		} finally {
			if (StartActivity.canRetry(activity))
				StartActivity.getHandler(activity).sendEmptyMessageDelayed(0,
						StartActivity.getRetryDelay(activity));
			else
				StartActivity.getHandler(activity).sendEmptyMessage(0);
		}
	}
}

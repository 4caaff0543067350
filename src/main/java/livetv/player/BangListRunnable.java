package livetv.player;

import app.http.MyApp;
import app.util.ChannelManager;
import hdp.javabean.BangDataInfo;
import hdp.config.MailSender;

class BangListRunnable implements Runnable {
	final StartActivity activity;

	BangListRunnable(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			String dataGet = MyApp.executeHttpGet01(String.format(
					MyApp.BanglistUrl, MailSender.getConfig()
							.getgimiuid()), true);
			com.google.gson.Gson g = new com.google.gson.Gson();
			BangDataInfo mData = g.fromJson(dataGet,
					BangDataInfo.class);
			ChannelManager.getInstance(activity).saveBangData(mData);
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

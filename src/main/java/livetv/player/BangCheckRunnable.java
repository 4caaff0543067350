package livetv.player;

import app.http.MyApp;
import hdp.config.MailSender;

import org.json.JSONObject;

class BangCheckRunnable implements Runnable {
	final StartActivity activity;

	BangCheckRunnable(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			String getUrl = String.format(MyApp.BangCheck,
					MailSender.getConfig().GetUUID());
			String dataGet = MyApp.executeHttpGet01(getUrl, false);
			JSONObject jo;
			jo = new JSONObject(dataGet);
			if (jo.getInt("code") == 1) {
				MailSender.getConfig().setgimiuser(jo.getString("username"));
				MailSender.getConfig().setgimiuid(jo.getString("uid"));
				MailSender.getConfig().setgimicode(jo.getString("checkcode"));
			} else {
				MailSender.getConfig().setgimiuser("-1");
				MailSender.getConfig().setgimiuid("-1");
				MailSender.getConfig().setgimicode("-1");
			}
		} catch (Exception e) {
		}
	}
}

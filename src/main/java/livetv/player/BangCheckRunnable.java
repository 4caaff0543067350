/*
 * Asks the BangCheck endpoint, formatted with the device UUID, for this device's binding. On code
 * 1 it copies the reply's username, uid and checkcode into MyApp; any other code stores "-1" in
 * all three, the value StartHandler2 message 7 tests. Any exception leaves the stored values as
 * they were.
 */
package livetv.player;

import app.http.MyApp;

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
					MyApp.GetUUID());
			String dataGet = MyApp.executeHttpGet01(getUrl, false);
			JSONObject jo;
			jo = new JSONObject(dataGet);
			if (jo.getInt("code") == 1) {
				MyApp.setgimiuser(jo.getString("username"));
				MyApp.setgimiuid(jo.getString("uid"));
				MyApp.setgimicode(jo.getString("checkcode"));
			} else {
				MyApp.setgimiuser("-1");
				MyApp.setgimiuid("-1");
				MyApp.setgimicode("-1");
			}
		} catch (Exception e) {
		}
	}
}

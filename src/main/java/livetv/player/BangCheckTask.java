/*
 * Asks the server, keyed by the device UUID, whether this device is bound, and stores the
 * username, uid and check code in MyApp. Any code other than 1 stores "-1" in all three, which
 * StartHandler's message 7 treats as unbound. Failures are only logged.
 */
package livetv.player;

import android.util.Log;

import app.http.MyApp;

class BangCheckTask implements Runnable {
  final StartActivity activity;

  BangCheckTask(StartActivity startActivity) {
    activity = startActivity;
  }

  @Override
  public void run() {
    try {
      String response = MyApp.executeHttpGet(String.format(MyApp.BangCheck,MyApp.GetUUID()), false,false);
  	org.json.JSONObject jsonObject;
		jsonObject = new org.json.JSONObject(response);
		if(jsonObject.getInt("code")==1){
		MyApp.setgimiuser(jsonObject.getString("username"));
		MyApp.setgimiuid(jsonObject.getString("uid"));
		MyApp.setgimicode(jsonObject.getString("checkcode"));
		}else{
		MyApp.setgimiuser("-1");
		MyApp.setgimiuid("-1");
		MyApp.setgimicode("-1");
		}
    	}catch (Exception e) {
            Log.e("error", Log.getStackTraceString(e));
        }
    }
}

/*
 * Broadcast receiver that starts the activity's update check whenever a broadcast arrives while
 * NetworkUtil reports an available network.
 */
package livetv.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.http.NetworkUtil;

class NetworkReceiver extends BroadcastReceiver {
	final StartActivity activity;

	NetworkReceiver(StartActivity startActivity) {
		activity = startActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (NetworkUtil.isNetworkAvailable(activity)) {
			activity.startUpdateCheck();
		}
	}
}

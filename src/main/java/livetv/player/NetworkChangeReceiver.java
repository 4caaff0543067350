/*
 * Starts the activity's update check whenever a broadcast arrives while a network is available;
 * the intent itself is not inspected.
 */
package livetv.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.http.NetworkUtil;

class NetworkChangeReceiver extends BroadcastReceiver
{
	final StartActivity activity;

	NetworkChangeReceiver(final StartActivity activity)
	{
		this.activity = activity;
	}


	@Override
	public void onReceive(Context context, Intent intent)
	{
		if(NetworkUtil.isNetworkAvailable (activity))
		{
			activity.startUpdateCheck();
		}
	}
}

/*
 * Both buttons finish the activity, so startup is abandoned either way. For which 1 the system
 * Wi-Fi settings are opened first, letting the user set up the network.
 */
package livetv.player;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;

import video.widget.OnDialogClickListener;

class WifiSettingsDialogListener implements OnDialogClickListener {
	final StartActivity activity;

	WifiSettingsDialogListener(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDialogClick(Dialog dialog, int which) {
		if (which == 1) {
			activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
			activity.finish();
		} else {
			activity.finish();
		}
	}
}

/*
 * Dialog button handler that opens the system Wi-Fi settings screen and finishes the start
 * activity.
 */
package livetv.player;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class WifiSettingsClickListener implements android.content.DialogInterface.OnClickListener {
  final StartActivity activity;

  WifiSettingsClickListener(StartActivity startActivity) {
    activity = startActivity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    activity.finish();
  }
}

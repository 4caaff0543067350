/*
 * Confirm button of the clear-data dialog. It clears MyApp.dataHelper, runs
 * FileUtils.deleteRecursive on the app's files directory and calls MyApp.ClearPre(), then starts
 * StartActivity and finishes the current activity.
 */
package livetv.player;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import app.http.MyApp;
import app.util.FileUtils;

class ClearDataClickListener implements DialogInterface.OnClickListener {
	final PlayerMenuPopup menu;
	ClearDataClickListener(PlayerMenuPopup menu){this.menu=menu;}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MyApp.dataHelper.clearAll();
		FileUtils.deleteRecursive(
				menu.context.getFilesDir().getAbsolutePath(),
				false);
		MyApp.ClearPre();
		((Activity) menu.context).startActivity(new Intent(
				menu.context, StartActivity.class));
		((Activity) menu.context).finish();
	}
}

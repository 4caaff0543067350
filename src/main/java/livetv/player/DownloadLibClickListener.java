/*
 * Confirm button of the missing-library prompt. It downloads menu.libUrl to libarm.so in the app's
 * files directory, then closes the menu popup.
 */
package livetv.player;

import android.content.DialogInterface;

class DownloadLibClickListener implements DialogInterface.OnClickListener {
	final PlayerMenuPopup menu;
	DownloadLibClickListener(PlayerMenuPopup menu){this.menu=menu;}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		menu.downloadLib(
				menu.context,
				menu.libUrl,
				new StringBuilder(menu.context.getFilesDir()
						.getAbsolutePath()).append("/").append("libarm.so")
						.toString());
		menu.dismiss();
	}
}

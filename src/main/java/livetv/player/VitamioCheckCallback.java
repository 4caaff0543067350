/*
 * Download listener for the library fetch. When a download reports 100 percent, it runs the
 * Vitamio library check. On the first success it sets MyApp's Vitamio flag, closes the download
 * dialog and shows the menu's ready dialog.
 */
package livetv.player;

import android.app.Activity;
import android.util.Log;

import app.http.MyApp;
import video.widget.DownloadDialog;
import video.widget.DownloadListener;

import io.vov.vitamio.LibsChecker;

class VitamioCheckCallback implements DownloadListener {
	final PlayerMenuPopup menu;
	private final DownloadDialog vitamioDialog ;
	VitamioCheckCallback(PlayerMenuPopup menu,
			DownloadDialog vitamioDialog) {
		super();
		this.menu = menu;
		this.vitamioDialog = vitamioDialog;
	}

	@Override
	public void onDownloadFinished(int percent) {
		if (percent == 100) {
			boolean checked;
			try {
				checked = LibsChecker.checkVitamioLibs((Activity) menu.context);
			} catch (Exception error) {
				checked = false;
				Log.e("VitamioCheck", Log.getStackTraceString(error));
			}

			// menu.vitamioChecked keeps repeated finish reports from showing the ready dialog
			// twice.
			if (checked && !menu.vitamioChecked) {
				MyApp.setVitamioStatic(true);
				vitamioDialog.dismiss();
				menu.showVitamioReadyDialog();
				menu.vitamioChecked = true;
			}
		}
	}
}

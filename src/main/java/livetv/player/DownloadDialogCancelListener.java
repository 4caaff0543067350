/*
 * Cancel button of the library download dialog built in PlayerMenuPopup.downloadLib. That dialog
 * is not cancelable, so this button is how the user closes it.
 */
package livetv.player;

import android.content.DialogInterface;

import video.widget.DownloadDialog;

class DownloadDialogCancelListener implements DialogInterface.OnClickListener {
	final PlayerMenuPopup menu;
	private final DownloadDialog vitamioDialog;
	DownloadDialogCancelListener(PlayerMenuPopup menu,
			DownloadDialog vitamioDialog) {
		super();
		this.menu = menu;
		this.vitamioDialog = vitamioDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		vitamioDialog.dismiss();
	}
}

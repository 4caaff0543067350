/*
 * Handles a click on the download dialog by dismissing it and setting the activity's recommendDone
 * flag, whichever button was pressed.
 */
package livetv.player;

import android.content.DialogInterface;

import video.widget.DownloadDialog;

class DialogDismissListener implements DialogInterface.OnClickListener
{
	private final DownloadDialog dialog;
	final StartActivity activity;

	DialogDismissListener(final StartActivity startactivity, final DownloadDialog loadingdialog)
	{
		activity = startactivity;
		dialog = loadingdialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which)
	{
		dialog.dismiss();
		activity.recommendDone = true;
	}
}

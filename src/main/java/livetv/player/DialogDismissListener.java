package livetv.player;

import android.content.DialogInterface;

import video.widget.LoadingDialog;

class DialogDismissListener implements DialogInterface.OnClickListener
{
	private final LoadingDialog dialog;
	final StartActivity activity;

	DialogDismissListener(final StartActivity startactivity, final LoadingDialog loadingdialog)
	{
		activity = startactivity;
		dialog = loadingdialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i)
	{
		dialog.dismiss();
		activity.isExitPicSet = true;
	}
}

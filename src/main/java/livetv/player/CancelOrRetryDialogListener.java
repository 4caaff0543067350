/*
 * For which 1 it closes the dialog and restarts the update flow. Any other value closes the dialog
 * and sends message 1, so startup goes on without updating.
 */
package livetv.player;

import android.app.Dialog;

import video.widget.OnDialogClickListener;

class CancelOrRetryDialogListener implements OnDialogClickListener {
	final StartActivity activity;

	CancelOrRetryDialogListener(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDialogClick(Dialog dialog, int which) {
		if (which == 1) {
			dialog.cancel();
			StartActivity.startUpdateFlow(activity);
		} else {
			dialog.cancel();
			StartActivity.getHandler(activity).sendEmptyMessage(1);
		}
	}
}

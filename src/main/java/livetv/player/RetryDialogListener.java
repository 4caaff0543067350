/*
 * Unlike CancelOrRetryDialogListener, it does not cancel the dialog. For which 1 it restarts the
 * update flow; any other value sends message 1 to continue startup.
 */
package livetv.player;

import android.app.Dialog;

import video.widget.OnDialogClickListener;

class RetryDialogListener implements OnDialogClickListener {
	final StartActivity activity;

	RetryDialogListener(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDialogClick(Dialog dialog, int which) {
		if (which == 1) {
			StartActivity.startUpdateFlow(activity);
		} else {
			StartActivity.getHandler(activity).sendEmptyMessage(1);
		}
	}
}

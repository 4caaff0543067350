package livetv.player;

import android.app.Dialog;

import video.widget.VitamioOpenTask;

class RetryDialogListener implements VitamioOpenTask {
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

package livetv.player;

import android.app.Dialog;

import video.widget.VitamioOpenTask;

class CancelOrRetryDialogListener implements VitamioOpenTask {
	final StartActivity activity;

	CancelOrRetryDialogListener(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDialogClick(Dialog dialog, int which) {
		if (which == 1) {
			StartActivity.getDialog(activity).cancel();
			StartActivity.startUpdateFlow(activity);
		} else {
			StartActivity.getDialog(activity).cancel();
			StartActivity.getHandler(activity).sendEmptyMessage(1);
		}
	}
}

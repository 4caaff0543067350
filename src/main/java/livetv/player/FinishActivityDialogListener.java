package livetv.player;

import android.app.Dialog;

import video.widget.VitamioOpenTask;

class FinishActivityDialogListener implements VitamioOpenTask {
	final StartActivity activity;

	FinishActivityDialogListener(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDialogClick(Dialog dialog, int which) {
		activity.finish();
	}
}

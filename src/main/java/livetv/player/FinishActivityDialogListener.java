/*
 * Any button finishes the activity whatever which is, and the dialog itself is not dismissed here.
 */
package livetv.player;

import android.app.Dialog;

import video.widget.OnDialogClickListener;

class FinishActivityDialogListener implements OnDialogClickListener {
	final StartActivity activity;

	FinishActivityDialogListener(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDialogClick(Dialog dialog, int which) {
		activity.finish();
	}
}

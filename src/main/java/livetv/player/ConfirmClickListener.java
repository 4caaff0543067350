/*
 * This dialog button only sets recommendDone on the activity, the same flag StartHandler2 sets on
 * message 9.
 */
package livetv.player;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	final StartActivity activity;

	ConfirmClickListener(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.recommendDone = true;
	}
}

package livetv.player;

import android.view.View;

/**
 * Switch to previous category
 */
class PrevClickListener implements View.OnClickListener {

	final ManChannel activity;

	PrevClickListener(ManChannel activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.switchTypeSafely(-1);
	}

}

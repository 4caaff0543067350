package livetv.player;

import android.view.View;

/**
 * Switch to next category
 */
class NextClickListener implements View.OnClickListener {

	final ManChannel activity;

	NextClickListener(ManChannel activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		activity.switchTypeSafely(1);
	}

}

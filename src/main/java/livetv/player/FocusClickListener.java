package livetv.player;

import android.view.View;

/**
 * Focus the channel list on click
 */
class FocusClickListener implements View.OnClickListener {

	final ManChannel activity;

	FocusClickListener(ManChannel activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		activity.channelList.requestFocus();

	}
}

/*
 * Click listener that moves input focus to the screen's channel list, whatever view was clicked.
 */
package livetv.player;

import android.view.View;

/**
 * Focus the channel list on click
 */
class FocusClickListener implements View.OnClickListener {

	final ManChannel channel;

	FocusClickListener(ManChannel channel) {
		this.channel = channel;
	}

	@Override
	public void onClick(View v) {

		channel.channelList.requestFocus();

	}
}

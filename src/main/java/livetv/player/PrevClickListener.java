/*
 * Click listener that asks the channel screen to step back by one category.
 */
package livetv.player;

import android.view.View;

/**
 * Switch to previous category
 */
class PrevClickListener implements View.OnClickListener {

	final ManChannel channel;

	PrevClickListener(ManChannel channel) {
		this.channel = channel;
	}

	@Override
	public void onClick(View v) {
		channel.switchTypeSafely(-1);
	}

}

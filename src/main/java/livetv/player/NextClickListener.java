/*
 * Click listener that asks the channel screen to step forward by one category.
 */
package livetv.player;

import android.view.View;

/**
 * Switch to next category
 */
class NextClickListener implements View.OnClickListener {

	final ManChannel channel;

	NextClickListener(ManChannel channel) {
		this.channel = channel;
	}

	@Override
	public void onClick(View v) {

		channel.switchTypeSafely(1);
	}

}

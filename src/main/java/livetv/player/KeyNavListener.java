/*
 * Key listener that turns left and right D-pad presses into a category step of -1 or +1 on the
 * channel screen.
 */
package livetv.player;

import android.view.KeyEvent;
import android.view.View;

/**
 * Listener for left/right key navigation
 */
class KeyNavListener implements View.OnKeyListener {

	final ManChannel channel;

	KeyNavListener(ManChannel channel) {
		this.channel = channel;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Both the down and up events of a first press are consumed, but only the down event
		// switches. Auto-repeated events return false, so holding the key does not keep switching.
		if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
				&& event.getRepeatCount() == 0) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				channel.switchTypeSafely(1);
			}
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
				&& event.getRepeatCount() == 0) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				channel.switchTypeSafely(-1);
			}
			return true;
		}
		return false;
	}

}

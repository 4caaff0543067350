/*
 * Shows the speed text sent with message code 1 in the bar's bufferSpeedTv.
 */
package livetv.player;

import android.os.Handler;
import android.os.Message;

class StatusMessageHandler implements Handler.Callback
{
	final StatusControlBar bar;

	StatusMessageHandler(final StatusControlBar bar)
	{
		this.bar = bar;
	}

	@Override
	public boolean handleMessage(Message message)
	{
		switch (message.what)
		{
			case 1:bar.bufferSpeedTv.setText((CharSequence)message.obj);
		}

		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}
}

/*
 * Runnable that marks each channel of a given list hidden, both in stored data and on the
 * in-memory item, then asks the screen's handler to refresh.
 */
package livetv.player;

import app.http.MyApp;
import hdp.javabean.LiveChannelInfo;

import java.util.ArrayList;

// hide every channel of the given list that is not hidden yet
class HideChannelsTask implements Runnable {

	final ManChannel channel;

	HideChannelsTask(ManChannel channel, ArrayList channels) {

		this.channel = channel;

		this.channels = channels;
	}

	private final ArrayList channels;

	@Override
	public void run() {
		for (int i = 0; i < channels.size(); i++) {

			LiveChannelInfo info = (LiveChannelInfo) channels.get(i);
			// Already-hidden entries are skipped, so a second run writes nothing and sends no
			// messages.
			if (!info.hide) {
				MyApp.dataHelper.setHidden(info.tid[0], info.vname,
						true);
				info.hide = true;
				// One refresh message goes out for each changed channel. If nothing changed, no
				// refresh happens.
				channel.handler.sendEmptyMessage(0);
			}
		}
	}
}

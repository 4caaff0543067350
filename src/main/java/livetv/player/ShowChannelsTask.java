/*
 * Runnable that un-hides every hidden channel of the screen's list in storage and memory, sending
 * one refresh message per changed channel.
 */
package livetv.player;

import app.http.MyApp;
import hdp.javabean.LiveChannelInfo;

// show all hidden channels
class ShowChannelsTask implements Runnable {

	final ManChannel channel;

	ShowChannelsTask(ManChannel channel) {
		this.channel = channel;
	}

	@Override
	public void run() {
		for (int i = 0; i < channel.channels.size(); i++) {

			LiveChannelInfo info = channel.channels.get(i);
			if (info.hide) {
				MyApp.dataHelper.setHidden(info.tid[0], info.vname,
						false);
				info.hide = false;
				channel.handler.sendEmptyMessage(0);
			}
		}
	}
}

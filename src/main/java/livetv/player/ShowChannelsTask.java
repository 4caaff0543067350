package livetv.player;

import app.http.MyApp;
import hdp.javabean.LiveChannelInfo;

// show all hidden channels
class ShowChannelsTask implements Runnable {

	final ManChannel activity;

	ShowChannelsTask(ManChannel activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		for (int i = 0; i < activity.channels.size(); i++) {

			LiveChannelInfo info = activity.channels.get(i);
			if (info.hide) {
				MyApp.dataHelper.setHidden(info.tid[0], info.vname,
						false);
				info.hide = false;
				activity.handler.sendEmptyMessage(0);
			}
		}
	}
}

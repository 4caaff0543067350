/*
 * On message 1, which StartHandler2 sends while a splash picture is still to be fetched, it
 * registers a DownloadProgressReceiver for download-state broadcasts. It then reports STATE_START
 * through notifyState, the state that receiver answers by starting the download.
 */
package livetv.player;

import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

class DelayedRedirectHandler extends Handler {
	final StartActivity activity;

	DelayedRedirectHandler(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.registerReceiver(new DownloadProgressReceiver(activity), new IntentFilter(StartActivity.ACTION_DOWNLOAD_STATE));
			activity.notifyState(StartActivity.STATE_START, 0);
			break;

		default:
			break;
		}
	}
}

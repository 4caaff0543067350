/*
 * Drives the splash-picture download from broadcasts that carry a state extra, and every terminal
 * case hands over to LivePlayerNew and finishes this activity. STATE_START begins downloadData and
 * opens the download dialog. STATE_PROGRESS moves the progress bar and dialog text, STATE_FAILED
 * retries up to maxRetryTimes, and STATE_FINISHED completes. Any exception while handling is
 * printed and the broadcast is otherwise dropped.
 */
package livetv.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import app.http.MyApp;

import app.util.DebugLog;
import app.util.ToastUtil;

import hvjit.aob.R;

class DownloadProgressReceiver extends BroadcastReceiver {
	final StartActivity activity;

	DownloadProgressReceiver(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			if (intent.getAction().equals(StartActivity.ACTION_DOWNLOAD_STATE)) {
				String state = intent.getStringExtra(StartActivity.EXTRA_STATE);
				if (state.equals(StartActivity.STATE_START)) {
					try {
						// downloadStarted is set first, so StartHandler2 message 0, which checks
						// it, will not start a second download.
						activity.downloadStarted = true;
						activity.downloadData(activity.splashPicUrl);
						StartActivity.createDownloadDialog(activity, activity.splashPicUrl);
					} catch (Exception e) {
						e.printStackTrace();
						// A failure to start is reported as STATE_FAILED, the state the retry
						// branch below handles.
						activity.notifyState(StartActivity.STATE_FAILED, 0);
					}
				} else if (state.equals(StartActivity.STATE_PROGRESS)) {
					// size is the downloaded amount in progress-bar units and defaults to 1 when
					// absent. The percent is read back from the bar after setProgress clamps it to
					// max, e.g. 300 of max 1200 gives 25.
					int size = intent.getIntExtra("size", 1);
					activity.progressBar.setProgress(size);
					int percent = (int) (((float) activity.progressBar.getProgress() / activity.progressBar.getMax()) * 100);
					DebugLog.printRedMsg("pro--->" + percent + "----download--sze--->" + size);
					if (StartActivity.getDownloadDialog(activity) != null
							&& StartActivity.getDownloadDialog(activity).isShowing()) {
						activity.updateProgress(percent);
						StartActivity.getDownloadDialog(activity).setMessage(String.format(activity.getString(R.string.download_data_progress), "\u5df2\u4e0b\u8f7d" + percent
								+ "%"));
					}

					// Reaching the bar's max counts as completion, with the same hand-off as
					// STATE_FINISHED. Clearing splashPicUrl means a later message 0 would take the
					// direct-launch branch instead of downloading again.
					if (activity.progressBar.getProgress() == activity.progressBar.getMax()) {
						activity.updateProgress(100);
						StartActivity.getDownloadDialog(activity).setMessage(String.format(activity.getString(R.string.download_data_progress), 100 + "%"));
						activity.splashPicUrl = null;
						Toast.makeText(activity.getApplicationContext(), "\u4e0b\u8f7d\u5b8c\u6210",
								Toast.LENGTH_SHORT).show();
						MyApp.iniCodeLetv();
						activity.launchIntent.setClass(activity, LivePlayerNew.class);
						activity.launchIntent.putExtra(StartActivity.EXTRA_FROM_START, true);
						activity.startActivity(activity.launchIntent);
						activity.finish();
					}
				} else if (state.equals(StartActivity.STATE_FAILED)) {
					// Each failure increments downloadRetries, so once it reaches maxRetryTimes,
					// or once splashPicUrl has been cleared, the next failure gives up. Before a
					// retry the dialog is created if it does not exist yet.
					if (activity.downloadRetries < activity.maxRetryTimes && activity.splashPicUrl != null) {
						activity.downloadRetries++;
						if (StartActivity.getDownloadDialog(activity) == null)
							StartActivity.createDownloadDialog(activity, activity.splashPicUrl);
						activity.downloadData(activity.splashPicUrl);
					} else {
						// On giving up, downloadedFile is deleted if it exists, and the player
						// starts anyway after a failure toast.
						MyApp.iniCodeLetv();
						ToastUtil.showToast(context, "\u4e0b\u8f7d\u6570\u636e\u5931\u8d25\uff01");
						try {
							if (activity.downloadedFile != null && activity.downloadedFile.exists()) {
								activity.downloadedFile.delete();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						activity.launchIntent.setClass(activity, LivePlayerNew.class);
						activity.launchIntent.putExtra(StartActivity.EXTRA_FROM_START, true);
						activity.startActivity(activity.launchIntent);
						activity.finish();
					}
				} else if (state.equals(StartActivity.STATE_FINISHED)) {
					activity.updateProgress(100);
					StartActivity.getDownloadDialog(activity).setMessage(String.format(activity.getString(R.string.download_data_progress), 100 + "%"));
					activity.splashPicUrl = null;
					MyApp.iniCodeLetv();
					Toast.makeText(activity.getApplicationContext(), "\u4e0b\u8f7d\u5b8c\u6210",
							Toast.LENGTH_SHORT).show();
					activity.launchIntent.setClass(activity, LivePlayerNew.class);
					activity.launchIntent.putExtra(StartActivity.EXTRA_FROM_START, true);
					activity.startActivity(activity.launchIntent);
					activity.finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

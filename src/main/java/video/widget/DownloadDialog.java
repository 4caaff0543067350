/*
 * Shows a horizontal progress bar and, on the first start of the dialog, downloads url to destPath
 * on a new thread. The worker passes whole percentages to report, which posts each one to the main
 * looper to move the bar and call the listener. Values run 0 to 99 during the copy, 100 after both
 * streams close, and -1 on any exception.
 */
package video.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 带进度条的下载对话框：显示时在后台把 url 下载到 destPath，进度（百分比）交给监听器，
 * 100 为完成，失败时为 -1。
 */
public class DownloadDialog extends AlertDialog implements Runnable {
	private final String url;
	private final String destPath;
	private final ProgressBar progressBar;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private DownloadListener listener;
	/**
	 * Set on the first onStart, so showing the dialog again does not start a second download.
	 */
	private boolean started;

	public DownloadDialog(Context context, String url, String destPath) {
		super(context);
		this.url = url;
		this.destPath = destPath;
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(100);
		setView(progressBar);
	}

	public void setDownloadListener(DownloadListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (!started) {
			started = true;
			new Thread(this).start();
		}
	}

	private void report(final int percent) {
		handler.post(new Runnable() {
			public void run() {
				// A -1 leaves the bar where it was but still reaches the listener.
				if (percent >= 0)
					progressBar.setProgress(percent);
				if (listener != null)
					listener.onDownloadFinished(percent);
			}
		});
	}

	@Override
	public void run() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = conn.getInputStream();
			int total = conn.getContentLength();
			FileOutputStream out = new FileOutputStream(new File(destPath));
			byte[] buffer = new byte[4096];
			int read, done = 0, last = -1;
			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
				done += read;
				// Scaled to 99, so 100 comes only after the file is closed. Example: 3000 of 4000
				// bytes gives 297000 / 4000 = 74. An unknown length keeps it at 0.
				int percent = total > 0 ? (int) (done * 99L / total) : 0;
				// Only changed values are posted.
				if (percent != last)
					report(last = percent);
			}
			out.close();
			in.close();
			report(100);
		} catch (Exception e) {
			Log.e("error", Log.getStackTraceString(e));
			report(-1);
		}
	}
}

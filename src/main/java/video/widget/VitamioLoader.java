package video.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.http.MyApp;

import livetv.player.LoaderType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Puts a decoder library into the library path and reports the progress (0 to 1000, 1000 = in
 * place) to its listener on the main thread. start() only checks for the file; startLoad()
 * downloads it on a worker thread.
 */
public class VitamioLoader implements Runnable {
	private final LoaderType type;
	private final String libPath;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LoaderListener listener;
	private boolean running = false;

	public VitamioLoader(Context context, LoaderType type, String libPath) {
		this.type = type;
		this.libPath = libPath;
	}

	public void setListener(LoaderListener listener) {
		this.listener = listener;
	}

	public boolean isRunning() {
		return running;
	}

	public void start() {
		if (new File(libPath, type.fileName).exists())
			report(1000);
	}

	public void startLoad() {
		if (!running) {
			running = true;
			new Thread(this).start();
		}
	}

	/** The library is in place: the soft decoder may be used from now on. */
	public void complete() {
		MyApp.setVitamioStatic(true);
	}

	private void report(final int progress) {
		handler.post(new Runnable() {
			public void run() {
				if (listener != null)
					listener.onProgressDone(progress);
			}
		});
	}

	@Override
	public void run() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(type.url).openConnection();
			InputStream in = conn.getInputStream();
			int total = conn.getContentLength();
			FileOutputStream out = new FileOutputStream(new File(libPath, type.fileName));
			byte[] buffer = new byte[4096];
			int read, done = 0;
			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
				done += read;
				if (total > 0)
					report((int) (done * 999L / total));
			}
			out.close();
			in.close();
			report(1000);
		} catch (Exception e) {
			Log.e("error", Log.getStackTraceString(e));
		}
		running = false;
	}
}

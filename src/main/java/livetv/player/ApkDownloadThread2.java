/*
 * Downloads the update package from MyApp.UpdateApk on its own thread into update.apk in the
 * activity's files directory. It reports each outcome to the activity's handler rather than
 * touching views. A 404 rewrites the shared URL and sends message 10. Each read stores a
 * percentage in downloadProgress and sends message 2. Success sends 4, and a malformed URL or I/O
 * error sends 3 with the exception message.
 */
package livetv.player;

import app.http.MyApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class ApkDownloadThread2 extends Thread {
	final StartActivity activity;

	ApkDownloadThread2(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			URL url = new URL(MyApp.UpdateApk);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.connect();
			// On a 404 the shared URL is rewritten for the next attempt. A file name with exactly
			// three underscore parts drops the middle one, e.g. dir/app_x_y.apk becomes
			// dir/app_y.apk. Any other shape gets a fixed fallback address. Nothing is downloaded
			// on this path.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
				String urlOld = MyApp.UpdateApk;
				String oldFileName = urlOld.substring(urlOld.lastIndexOf("/") + 1, urlOld.lastIndexOf("."));
				String[] nameParts = oldFileName.split("_");
				if (nameParts.length == 3) {
					String newFileName = nameParts[0] + "_" + nameParts[2];
					String urlDir = urlOld.substring(0, urlOld.lastIndexOf("/") + 1);
					MyApp.UpdateApk = urlDir + newFileName + ".apk";
				} else {
					MyApp.UpdateApk = "http://update.example/app.apk";
				}
				StartActivity.getHandler(activity).sendEmptyMessage(10);
				return;
			}

			int fileSize = conn.getContentLength();
			InputStream is = conn.getInputStream();
			activity.downloadDir = activity.getFilesDir().toString();

			File file = new File(activity.downloadDir, "update.apk");

			// Any earlier update.apk is deleted and recreated empty before the new bytes are
			// written.
			if (file.exists()) {
				file.delete();
			}

			file.createNewFile();
			try {
				// chmod 644 makes the file readable by all users. If the command cannot be
				// started, the IOException is ignored and the download goes on.
				String command = "chmod 644 " + file.getAbsolutePath();
				Runtime runtime = Runtime.getRuntime();
				runtime.exec(command);
			} catch (IOException e) {
			}

			FileOutputStream fos = new FileOutputStream(file);
			int count = 0;
			byte[] buf = new byte[1 * 1024];
			int ch = -1;
			while (true) {
				ch = is.read(buf);
				count += ch;
				// Progress is bytes read over Content-Length scaled to 0-100, e.g. 512 KB of 2048
				// KB gives 25. The message is sent before the end check, so the final read of -1
				// also posts a message 2.
				activity.downloadProgress = (int) (((float) count / fileSize) * 100);
				StartActivity.getHandler(activity).sendMessage(StartActivity.getHandler(activity).obtainMessage(2));
				if (ch <= 0)
					break;
				fos.write(buf, 0, ch);
			}

			fos.close();
			is.close();

			StartActivity.getHandler(activity).sendEmptyMessage(4);
			return;
		} catch (MalformedURLException e) {
			StartActivity.getHandler(activity).sendMessage(StartActivity.getHandler(activity).obtainMessage(3, e.getMessage()));
		} catch (IOException e) {
			StartActivity.getHandler(activity).sendMessage(StartActivity.getHandler(activity).obtainMessage(3, e.getMessage()));
		}
	}
}

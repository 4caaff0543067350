/*
 * Downloads one market app's apk on its own thread into the activity's netAppDir as name + ".apk".
 * It reports through the activity's handler with the AppItem as obj: 6 with a percent in arg1 per
 * read, 5 when the stream ends, and 7 on any exception. It stops early, sending no 5 or 7, when
 * the activity is destroyed or the item's loadStates entry is "stop"; AppItem.cancelLoad removes
 * the partial file.
 */
package livetv.player;

import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class MarketApkDownloadThread extends Thread
{
	private final AppItem task;
	final AppActivity activity;

	MarketApkDownloadThread(final AppActivity appactivity, final AppItem apptask)
	{
		activity = appactivity;
		task = apptask;
	}

	@Override
	public void run()
	{
		try
		{
			final URL url = new URL(task.info.downloadurl);
			final HttpURLConnection conn = (HttpURLConnection)url.openConnection();

			conn.connect();
			final int length = conn.getContentLength();
			final InputStream is = conn.getInputStream();
			final File downfile = new File(activity.netAppDir, task.info.name + ".apk");
			// The canonical form of netAppDir, compared against the target's real parent.
			final File appDir = new File(activity.netAppDir, ".").getCanonicalFile();

			// A name that resolves outside netAppDir, such as one with "../", is refused before
			// any file is made and ends in message 7.
			if(!appDir.equals(downfile.getCanonicalFile().getParentFile()))
			{
				is.close();
				throw new IOException("Invalid file name: " + task.info.name);
			}

			// Any earlier copy is removed so the new download starts from an empty file.
			if(downfile.exists())
			{
				downfile.delete();
			}

			downfile.createNewFile();
			try {
				// Passed as an array so a path with spaces stays one argument; a chmod failure is
				// only logged.
				final String[] cmd = { "chmod", "644", downfile.getAbsolutePath() };
				Runtime.getRuntime().exec(cmd);
			}
			catch (IOException ex) {
				Log.e("error", Log.getStackTraceString(ex));
			}

			final FileOutputStream fos = new FileOutputStream(downfile);
			int count = 0;
			byte[] buffer = new byte[1024];

			while(true)
			{
				final int numread = is.read(buffer);

				count+=numread;
				final Message msg = new Message();

				msg.obj = task;
				msg.what = 6;
				// Percent of the content length: 300 of 1200 bytes gives 25.
				msg.arg1 = (int)((float)count / length * 100f);
				activity.handler.sendMessage(msg);

				// read returns -1 at the end of the stream, so this marks completion after the
				// last progress message.
				if(numread <= 0)
				{
					//down load success
					Log.e("send", "DOWNLOAD_COMPLETED");
					final Message msg2 = new Message();

					msg2.obj = task;
					msg2.what = 5;
					activity.handler.sendMessage(msg2);

					break;
				}

				fos.write(buffer, 0, numread);

				// Checked after each write, so a stop keeps the bytes already read.
				if(activity.destroyed || activity.loadStates.get(task.key).equals("stop"))
				{
					break;
				}
			}

			fos.close();
			is.close();
		}
		catch(Exception e)
		{
			Log.e("send", "DOWNLOAD_ERROR--" + e.toString());
			Log.e("error", Log.getStackTraceString(e));

			final Message msg = new Message();

			msg.obj = task;
			msg.what = 7;
			activity.handler.sendMessage(msg);
		}
	}
}

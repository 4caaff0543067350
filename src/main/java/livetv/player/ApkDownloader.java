/*
 * Runs off the UI thread to download the file at MyApp.ExitPicUrl into MyApp.app_save_adress under
 * MyApp.appname, and reports to the player's handler as it goes. Message 30 shows the progress
 * bar, each 31 carries the percentage in arg1, and 32 hides the bar. The run then sends 34 to open
 * the installer on success, or 33 to report failure and delete the file after a non-200 status or
 * any exception, including a short read.
 */
package livetv.player;

import android.os.Message;

import app.http.MyApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

// Downloads the app apk, reporting progress to the handler, then asks it to install.
class ApkDownloader implements Runnable {
    final LivePlayer player;

    ApkDownloader(LivePlayer player) {
        this.player = player;
    }

    @Override
    public void run() {

        // Update UI
        player.handler.sendEmptyMessage(30);

        try {
            HttpGet get = new HttpGet(MyApp.ExitPicUrl);
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpResponse response = httpClient.execute(get);

            // Only a 200 response is written to disk; any other status goes straight to the
            // failure messages.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                InputStream is = response.getEntity().getContent();
                // The entity reports a negative length when the length is unknown, and that turns
                // off the size check after the loop.
                long total = response.getEntity().getContentLength();

                File file = new File(MyApp.app_save_adress, MyApp.appname);

                if (file.exists()) {
                    file.delete();
                }

                FileOutputStream fos = new FileOutputStream(file);

                int count = 0;
                byte[] buffer = new byte[1024];
                int downLoadFileSize = 0;

                while ((count = is.read(buffer)) != -1) {
                    downLoadFileSize += count;
                    Message message = new Message();

                    // Percent uses float division, e.g. 51,200 of 204,800 bytes gives 0.25 * 100 =
                    // 25.
                    message.arg1 = (int) (((float) downLoadFileSize / total) * 100);
                    message.what = 31;

                    player.handler.sendMessage(message);
                    fos.write(buffer, 0, count);
                }

                fos.close();
                is.close();

                // With a known length, a stream that ends early throws into the catch block, so a
                // truncated file never gets the installer message.
                if (total >= 0 && downLoadFileSize != total) {
                    throw new IOException("Incomplete download: " + downLoadFileSize + "/" + total);
                }

                // Let the package installer read the downloaded apk (owner keeps write access only)
                file.setReadable(true, false);
                // Clearing write access for everyone and then granting it to the owner alone
                // leaves other apps with read access only.
                file.setWritable(false, false);
                file.setWritable(true, true);

                // Update UI
                player.handler.sendEmptyMessage(32);

                // Queued after 32, so the progress bar is hidden before the installer intent runs.
                player.handler.sendEmptyMessage(34);
            } else {
                // Update UI
                player.handler.sendEmptyMessage(32);

                // Update UI
                player.handler.sendEmptyMessage(33);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Update UI
            player.handler.sendEmptyMessage(32);

            // Update UI
            player.handler.sendEmptyMessage(33);
        }

    }
}

/*
 * Downloads the file at MyApp.ExitPicUrl on a worker thread into MyApp.app_save_adress under
 * MyApp.appname. It reports to the player's handler in order: 30 at the start, 31 with a percent
 * in arg1 for each chunk, then 32 and then 34 on success. A non-200 answer or any exception sends
 * 32 and then 33. An existing file is replaced and made world-readable before writing.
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

// 后台下载文件到应用保存目录
class ApkDownloaderS implements Runnable {

    final LivePlayerS player;

    ApkDownloaderS(LivePlayerS player) {
        this.player = player;
    }

    @Override
    public void run() {
        // Sent before any network work, so the handler hears of the download even if it fails at
        // once.
        player.handler.sendEmptyMessage(30);
        try {
            HttpGet get = new HttpGet(
                    MyApp.ExitPicUrl);
            HttpResponse response = new DefaultHttpClient().execute(get);
            // Only a 200 answer is saved; any other status goes to the 32, 33 path without
            // touching the file.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                InputStream instream = response.getEntity().getContent();
                final long length = response.getEntity().getContentLength();

                File f = new File(MyApp.app_save_adress, MyApp.appname);
                // An old copy is deleted first so the new bytes do not mix with it.
                if (f.exists()) {
                    f.delete();
                }
                f.createNewFile();
                try {
                    // chmod 644 lets other processes read the saved file; a failure here is only
                    // logged and the download goes on.
                    String command = "chmod 644 " + f.getAbsolutePath();
                    Runtime.getRuntime().exec(command);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                FileOutputStream output = new FileOutputStream(f);
                byte[] buffer = new byte[1024];
                int count;
                int amount = 0;
                while ((count = instream.read(buffer)) != -1) {
                    amount += count;
                    Message msg = new Message();
                    // The percent of the total so far: 512 bytes of 2048 gives arg1 25.
                    msg.arg1 = (int) (100f * (amount / (float) length));
                    msg.what = 31;
                    player.handler.sendMessage(msg);
                    output.write(buffer, 0, count);
                }
                output.close();
                instream.close();
                // 32 always comes before the outcome code, 34 for success here and 33 in the
                // failure branches.
                player.handler.sendEmptyMessage(32);
                player.handler.sendEmptyMessage(34);
            } else {
                player.handler.sendEmptyMessage(32);
                player.handler.sendEmptyMessage(33);
            }
        } catch (Exception e) {
            e.printStackTrace();
            player.handler.sendEmptyMessage(32);
            player.handler.sendEmptyMessage(33);
        }
    }
}

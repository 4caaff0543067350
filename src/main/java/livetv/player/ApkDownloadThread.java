/*
 * Downloads the update APK named by MyApp.UpdateApk on a background thread into the activity's
 * files directory as update.apk, and reports each stage to the activity's uiHandler. Progress is
 * written into the shared field activity.downloadProgress and announced with message 2, so the
 * handler reads the field rather than the message. A finished download sends 4. A 404 resets the
 * update URL and sends 10. URL or I/O failures send 3 carrying the exception text.
 */
package livetv.player;

import android.os.Message;
import android.util.Log;

import app.http.MyApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class ApkDownloadThread extends Thread {
  final StartActivity activity;

  ApkDownloadThread(StartActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    try {
      URL url = new URL(MyApp.UpdateApk);
      Log.e("StartActivity","update app download url: " + MyApp.UpdateApk);
      HttpURLConnection conn = (HttpURLConnection) url.openConnection();
      conn.connect();
      int httpResponseCode = conn.getResponseCode();
      // Only a 404 counts as a missing package; any other status code goes on to read the body.
      if(httpResponseCode!=HttpURLConnection.HTTP_NOT_FOUND){
      	int length = conn.getContentLength();
          InputStream is = conn.getInputStream();
          // downloadDir is stored on the activity so that later steps can find the same file.
          activity.downloadDir = activity.getFilesDir().toString();
          File apkFile = new File(activity.downloadDir,"update.apk");
          // Deleting first means createNewFile starts from an empty file instead of keeping bytes
          // from an earlier download.
          if (apkFile.exists()) {
              apkFile.delete();
          }
          // 先建文件，再增加文件可读权限
          apkFile.createNewFile();
          String command;
          try {
              command = "chmod 644 " + apkFile.getAbsolutePath();
              Runtime runtime = Runtime.getRuntime();
              runtime.exec(command);
          } catch (IOException ex) {
          	Log.e("error", Log.getStackTraceString(ex));
          }
          FileOutputStream fos = new FileOutputStream(apkFile);
          int count = 0;
          byte buf[] = new byte[1024];
          // Progress is a percentage of the Content-Length, for example 51200 of 102400 bytes
          // gives 50. The message is sent before the end check, so the read that ends the stream
          // still triggers one last update.
          do {
              int numread = is.read(buf);
              count += numread;
              activity.downloadProgress = (int) (((float) count / length) * 100);
              Message msg = activity.uiHandler.obtainMessage(2);
              activity.uiHandler.sendMessage(msg);// 更新进度条
              if (numread <= 0) {
                  break;
              }
              fos.write(buf, 0, numread);
          } while (true);
          fos.close();
          is.close();
          // 下载完成通知安装
          activity.uiHandler.sendEmptyMessage(4);
      }else{
    	  Log.e("StartActivity", "No such package to download!");
    	  // The update URL is replaced with a fixed fallback before message 10 asks the handler to
    	  // show the no-package dialog.
    	  MyApp.UpdateApk = "http://cdn.example/dpplay.apk";
          activity.uiHandler.sendEmptyMessage(10);
      }
    } catch (MalformedURLException e) {
    	Log.e("error", Log.getStackTraceString(e));
    	Log.e("StartActivity","Throw MalformedURLException!!!!!");
    	activity.uiHandler.sendMessage(activity.uiHandler.obtainMessage(3, e.getMessage()));
    } catch (IOException e2) {
    	Log.e("error", Log.getStackTraceString(e2));
    	Log.e("StartActivity","Throw IOException!!!!!!");
    	activity.uiHandler.sendMessage(activity.uiHandler.obtainMessage(3, e2.getMessage()));
    }
  }
}

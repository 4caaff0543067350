package livetv.player;

import android.os.Message;

import app.http.MyApp;
import app.util.ChannelDatabase;

import java.util.ArrayList;

/**
 * Saves the channels, reports their count in arg1, then clears the password at customIndex.
 */
class ImportTask implements Runnable {
  final FileList fileList;
  private final ArrayList files;

  ImportTask(FileList fileList, ArrayList files) {
    this.fileList = fileList;
    this.files = files;
  }

  @Override
  public void run() {
    ChannelDatabase db = ChannelDatabase.getInstance(fileList);
    db.saveChannels(files);
    // The count is files.size(), sent before the password is cleared.
    Message msg = fileList.importHandler.obtainMessage(0, files.size(), 0);
    fileList.importHandler.sendMessage(msg);
    MyApp.setPassWord(fileList.customIndex, "");
  }
}

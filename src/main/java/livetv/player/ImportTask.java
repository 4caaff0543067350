/*
 * Saves the given channel list to ChannelDatabase on a background thread and posts the channel
 * count to FileList's importHandler. It then sets the stored password for customIndex to an empty
 * string.
 */
package livetv.player;

import android.os.Message;

import app.http.MyApp;
import app.util.ChannelDatabase;

import java.util.ArrayList;

class ImportTask implements Runnable {
  final FileList fileList;
  private final ArrayList channels;

  ImportTask(FileList fileList, ArrayList channels) {
    this.fileList = fileList;
    this.channels = channels;
  }

  @Override
  public void run() {
    ChannelDatabase db = ChannelDatabase.getInstance(fileList);
    db.saveChannels(channels);
    // The count is channels.size(), sent before the password is cleared.
    Message msg = fileList.importHandler.obtainMessage(0, channels.size(), 0);
    fileList.importHandler.sendMessage(msg);
    MyApp.setPassWord(fileList.customIndex, "");
  }
}

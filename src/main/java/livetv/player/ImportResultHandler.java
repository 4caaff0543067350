/*
 * Takes the import count from ImportTask in arg1 and shows it in a toast between two string
 * resources, so arg1 = 42 puts 42 between them. It then finishes the FileList screen.
 */
package livetv.player;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import hvjit.aob.R;

class ImportResultHandler extends Handler {
  final FileList fileList;

  ImportResultHandler(FileList fileList) {
    super();
    this.fileList = fileList;
  }

  @Override
  public void handleMessage(Message msg) {
    Toast.makeText(
        fileList,
        fileList.getString(R.string.d_daoruok)
            + msg.arg1 + fileList.getString(R.string.d_daoruok_t),
        Toast.LENGTH_SHORT).show();
    fileList.finish();
  }
}

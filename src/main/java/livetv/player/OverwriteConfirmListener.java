/*
 * Positive button of the file confirmation dialog. It imports the chosen file by passing it to
 * importTxt on the FileList owned by the item click listener that created it.
 */
package livetv.player;

import android.content.DialogInterface;

import java.io.File;

class OverwriteConfirmListener implements DialogInterface.OnClickListener {
  final FileItemClickListener listener;
  private final File file;

  OverwriteConfirmListener(FileItemClickListener listener, File file) {
    this.listener = listener;
    this.file = file;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    listener.fileList.importTxt(this.file);
  }
}

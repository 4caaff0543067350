/*
 * Dialog button listener that finishes the FileList screen on any click, whichever button or
 * dialog fired it.
 */
package livetv.player;

import android.content.DialogInterface;

class DismissFinishListener implements DialogInterface.OnClickListener {
  final FileList fileList;

  DismissFinishListener(FileList fileList) {
    this.fileList = fileList;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    fileList.finish();
  }
}

/*
 * Handles taps in the FileList browser, taking the tapped row's text as a name under currentPath.
 * A directory is opened with showDirectory and its row position is kept. A regular file raises a
 * confirmation dialog: its positive button imports the file through OverwriteConfirmListener, and
 * cancel only closes the dialog.
 */
package livetv.player;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import hvjit.aob.R;

import java.io.File;

class FileItemClickListener implements AdapterView.OnItemClickListener {
  final FileList fileList;

  FileItemClickListener(FileList fileList) {
    this.fileList = fileList;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    TextView txtview = (TextView) v.findViewById(R.id.txtview);
    fileList.selectedName = txtview.getText().toString();
    File selectedFile = new File(fileList.currentPath + '/'
        + fileList.selectedName);

    // A path that is neither a directory nor a file, such as one that no longer exists, matches
    // neither branch, so the tap does nothing.
    if (selectedFile.isDirectory()) {
      fileList.showDirectory(selectedFile);
      fileList.savedPosition = position;
    } else if (selectedFile.isFile()) {
      AlertDialog alert = new AlertDialog.Builder(fileList)
          .setTitle(fileList.getString(R.string.d_daoruma))
          .setMessage(fileList.getString(R.string.d_fugai))
          .setPositiveButton(fileList.getString(R.string.ok),
              new OverwriteConfirmListener(this, selectedFile))
          .setNegativeButton(fileList.getString(R.string.cans), null)
          .create();
      alert.show();
    }
  }
}

/*
 * Dialog listener built with a FileList and a password EditText. On click it reads the length of
 * the field's text and then finishes the FileList screen.
 */
package livetv.player;

import android.content.DialogInterface;
import android.widget.EditText;

class PasswordConfirmListener implements DialogInterface.OnClickListener {
  final FileList fileList;
  private final EditText passwordInput;

  PasswordConfirmListener(FileList fileList, EditText passwordInput) {
    this.fileList = fileList;
    this.passwordInput = passwordInput;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    int length = passwordInput.getText().toString().length();
    fileList.finish();
  }
}

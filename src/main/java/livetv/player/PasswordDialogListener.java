/*
 * Handles the password dialog's confirm click. Depending on the custom button's label, the entered
 * text either unlocks the current category or is stored as its password.
 */
package livetv.player;

import android.content.DialogInterface;
import android.widget.EditText;

import app.http.MyApp;
import app.util.StringUtils2;

import hvjit.aob.R;

class PasswordDialogListener implements DialogInterface.OnClickListener {

	private final EditText et;

	final ManChannel channel;

	PasswordDialogListener(ManChannel channel, EditText et) {
		this.channel = channel;
		this.et = et;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String pass = et.getText().toString();
		// Empty input changes nothing. currentTid must be non-null, or the comparisons below
		// throw.
		if (!StringUtils2.isEmpty(pass)) {
			// Slot 0 serves any other tid. For example, currentTid "custom02" selects slot 2.
			int passIndex=0;
			if(channel.currentTid.equals("custom01")){
				passIndex=1;
			}else if(channel.currentTid.equals("custom02")){
				passIndex=2;
			}else if(channel.currentTid.equals("custom03")){
				passIndex=3;
			}
			
			// With the R.string.man_shumima label, the category reloads from position 0 only on a
			// match. Otherwise the text is saved and the label changes.
			if (channel.customButton.getText().equals(channel.getString(R.string.man_shumima))) {
				if (MyApp.getPassWord(passIndex).equals(pass)) {
					MyApp.setPassWord(passIndex, pass);
					channel.loadType(channel.currentTid, 0);
				}
			} else {
				MyApp.setPassWord(passIndex, pass);
				channel.customButton.setText(channel.getString(R.string.man_chongmima));
			}
		}
	}
}

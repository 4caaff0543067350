package livetv.player;

import android.content.DialogInterface;
import android.widget.EditText;

import app.http.MyApp;
import app.util.StringUtils2;

import hvjit.aob.R;

class PasswordDialogListener implements DialogInterface.OnClickListener {

	private final EditText input;

	final ManChannel activity;

	PasswordDialogListener(ManChannel activity, EditText input) {
		this.activity = activity;
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String pass = input.getText().toString();
		if (!StringUtils2.isEmpty(pass)) {
			int passIndex=0;
			if(activity.currentTid.equals("custom01")){
				passIndex=1;
			}else if(activity.currentTid.equals("custom02")){
				passIndex=2;
			}else if(activity.currentTid.equals("custom03")){
				passIndex=3;
			}
			
			if (activity.customButton.getText().equals(activity.getString(R.string.man_shumima))) {
				if (MyApp.getPassWord(passIndex).equals(pass)) {
					MyApp.setPassWord(passIndex, pass);
					activity.loadType(activity.currentTid, 0);
				}
			} else {
				MyApp.setPassWord(passIndex, pass);
				activity.customButton.setText(activity.getString(R.string.man_chongmima));
			}
		}
	}
}

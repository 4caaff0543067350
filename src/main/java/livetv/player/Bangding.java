/*
 * Device binding screen: initViews shows the device MAC and UID with a spinner dialog, then
 * onCreate starts CheckCodeFetcher on a new thread once a usable UID exists. The handler and
 * helper runnables all receive this activity and share its views, checkCode, maxWait and running
 * flag. ReBang asks for confirmation before handing off to RebindConfirmListener, Cancel finishes
 * the screen, and onDestroy clears running.
 */
package livetv.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.http.MyApp;

import hvjit.aob.R;

public class Bangding extends Activity {

	LinearLayout bindLayout;
	RelativeLayout okLayout;
	
	TextView codeText, timeText, userText, hintText, okText, macUidText;
	
	Button bindButton;
	
	ProgressDialog progressDialog;

	int maxWait = 300;
	
	/**
	 * Cleared in onDestroy; nothing in the shown code sets it back to true.
	 */
	boolean running = true;
	
	String checkCode = "";
	
	Handler handler = new BangdingHandler(this);
	Runnable checkCodeTask = new CheckCodeFetcher(this);
	Runnable countdownTask = new CountdownTask(this);
	Runnable bindStatusPoller = new BindStatusPoller(this);
	Runnable unbindTask = new UnbindTask(this);
	Runnable bindListLoader = new BindListLoader(this);
	Runnable dataHelperTask = new DataHelperTask(this);
	
	Thread workerThread = new Thread(dataHelperTask);
	
	/**
	 * Must run after setContentView, since every lookup is by id in the inflated layout; the
	 * progress dialog is shown before onCreate decides whether a check thread starts.
	 */
	private void initViews() {
		codeText = (TextView)findViewById(R.id.bd_code);
		timeText = (TextView)findViewById(R.id.bd_time);
		userText = (TextView)findViewById(R.id.bd_tv_user);
		hintText = (TextView)findViewById(R.id.Bang_tvwz);
		okText = (TextView)findViewById(R.id.Bangoktv);
		macUidText = (TextView)findViewById(R.id.textView_mac_uid);
		bindLayout = (LinearLayout)findViewById(R.id.bd_layout);
		okLayout = (RelativeLayout)findViewById(R.id.bd_layout_ok);
		bindButton = (Button)findViewById(R.id.jiechubangding);
		
		macUidText.setText("MAC: " + MyApp.getmacAddress() + "\nUID: "+MyApp.GetUUID());
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getText(R.string.bd_check).toString());
		progressDialog.setIndeterminate(false);
		
		progressDialog.setOnCancelListener(new ProgressCancelListener(this));
		progressDialog.show();
	}

	/**
	 * Public with one View parameter, the form Android requires for a method named in a layout's
	 * onClick attribute.
	 */
	public void Cancel(View v)
	{
		finish();
	}
	
	public void ReBang(View v)
	{
		// The negative button has a null listener, so it only closes the dialog.
		AlertDialog ad = new AlertDialog.Builder(this).setTitle(R.string.rebang_re)
		.setPositiveButton(R.string.ok, new RebindConfirmListener(this))
		.setNegativeButton(R.string.cans, null).create();
		ad.show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		app.http.AppManager.getInstance().addActivity(this);
		
		setContentView(R.layout.bangdingjiemian);

		initViews();
		
		// A UID shorter than 8 characters is replaced by the MAC with colons removed, provided the
		// MAC has at least 8 characters: 00:11:22:33:44:55 becomes 001122334455. If neither is
		// long enough a toast is shown and no check thread starts, leaving the spinner from
		// initViews on screen.
		if(MyApp.GetUUID().length() < 8){
    		if(MyApp.getmacAddress().length() < 8){
    			Toast.makeText(this, R.string.devicedown, Toast.LENGTH_SHORT).show();
    			return;
    		}else{
    			MyApp.SetUUID(MyApp.getmacAddress().replace(":", ""));
    			new Thread(checkCodeTask).start();
    		}
    	}else{
			new Thread(checkCodeTask).start();
    	}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		running = false;
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		com.a.b.f.a(this);
	}
	@Override
	protected void onPause()
	{
		super.onPause();
		com.a.b.f.b(this);
	}
}

/*
 * Lets the user adjust two timeout values kept by MyApp, one read and written with the flag false
 * (the de views) and one with true (the p views). Each value moves in steps of 5 between 5 and
 * 100, either by tapping the left and right arrow images or by pressing D-pad left and right while
 * a row has focus. Every change is written through MyApp.setTimeout and then read back with
 * getTimeout to refresh its label, so the label shows what was stored rather than a local copy.
 */
package livetv.player;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.http.MyApp;

import live.app.R;

public class TimeActivity extends Activity implements
		View.OnClickListener, View.OnKeyListener  {

	/**
	 * The de row, label and arrows belong to the timeout read with false; the p ones belong to the
	 * timeout read with true.
	 */
	LinearLayout deLayout,pLayout;
	
	TextView deText,pText;
	
	ImageView deLeftButton,deRightButton,pLeftButton,pRightButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		app.http.AppManager.getInstance().addActivity(this);
		
		setContentView(R.layout.timeout);
		
	
		deLayout = (LinearLayout) findViewById(R.id.timex_de);
		
		pLayout = (LinearLayout) findViewById(R.id.timex_p);
		
		deText = (TextView) findViewById(R.id.timex_de_tv);
		
		pText = (TextView) findViewById(R.id.timex_p_tv);
		
		deLeftButton = (ImageView) findViewById(R.id.timex_de_left);
		
		deRightButton = (ImageView) findViewById(R.id.timex_de_right);
		
		pLeftButton = (ImageView) findViewById(R.id.timex_p_left);
		
		pRightButton = (ImageView) findViewById(R.id.timex_p_right);
		
		deLeftButton.setOnClickListener(this);
		
		deRightButton.setOnClickListener(this);
		
		pLeftButton.setOnClickListener(this);
		
		pRightButton.setOnClickListener(this);
		
		// Key listeners go on the rows, not the arrows, so D-pad presses work while a row itself
		// holds focus.
		deLayout.setOnKeyListener(this);
		
		pLayout.setOnKeyListener(this);
		
		// The label is the number followed by the R.string.m text, the same format every later
		// update uses.
		deText.setText(MyApp.getTimeout(false) + getString(R.string.m));
		
		pText.setText(MyApp.getTimeout(true) + getString(R.string.m));
	}


	

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.timex_de_left:{
			// At 5 a press is ignored; from 20 it stores 15 and the label shows 15.
			if(MyApp.getTimeout(false)!=5){
			MyApp.setTimeout(MyApp.getTimeout(false)-5,false);
			deText.setText(MyApp.getTimeout(false) +getString(R.string.m));
			}
		}
			break;
		case R.id.timex_de_right:{
			// At 100 a press is ignored; from 95 it stores 100.
			if(MyApp.getTimeout(false)!=100){
				MyApp.setTimeout(MyApp.getTimeout(false)+5,false);
				deText.setText(MyApp.getTimeout(false) + getString(R.string.m));
			}
		}
			break;
		case R.id.timex_p_left:{
			if(MyApp.getTimeout(true)!=5){
				MyApp.setTimeout(MyApp.getTimeout(true)-5,true);
				pText.setText(MyApp.getTimeout(true) + getString(R.string.m));
				}
		}
			
			break;
		case R.id.timex_p_right:{
			if(MyApp.getTimeout(true)!=100){
				MyApp.setTimeout(MyApp.getTimeout(true)+5,true);
				pText.setText(MyApp.getTimeout(true) + getString(R.string.m));
				}
		}
			
			break;
		default:
			break;
		}
		
		
	}

	

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		
		// Only ACTION_DOWN is handled, so one press gives one step and the key release adds none.
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
			
				switch (v.getId()) {
				case R.id.timex_de:{

					if(MyApp.getTimeout(false)!=5){
						MyApp.setTimeout(MyApp.getTimeout(false)-5,false);
						deText.setText(MyApp.getTimeout(false) + getString(R.string.m));
						
					}
			
				}
					break;
				case R.id.timex_p:{
					if(MyApp.getTimeout(true)!=5){
						MyApp.setTimeout(MyApp.getTimeout(true)-5,true);
						pText.setText(MyApp.getTimeout(true) + getString(R.string.m));
						}

				}
					break;
				
					default:
					break;
				}
				
			}else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
				switch (v.getId()) {
				case R.id.timex_de:{
					if(MyApp.getTimeout(false)!=100){
						MyApp.setTimeout(MyApp.getTimeout(false)+5,false);
						deText.setText(MyApp.getTimeout(false) + getString(R.string.m));
						
					}
				}
					break;
				case R.id.timex_p:{
					if(MyApp.getTimeout(true)!=100){
						MyApp.setTimeout(MyApp.getTimeout(true)+5,true);
						pText.setText(MyApp.getTimeout(true) + getString(R.string.m));
						}
				}
					break;
				
					default:
					break;
				}
				
				
			}
		
		
		// Returning false leaves the event unconsumed, so the view's default key handling still
		// runs after the step.
		return false;
	}




	@Override
	protected void onPause() {

		super.onPause();
		com.a.b.f.b(this);
	}


	@Override
	protected void onResume() {
		super.onResume();
		com.a.b.f.a(this);
	}
	
}

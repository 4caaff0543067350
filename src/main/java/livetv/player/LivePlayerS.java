/*
 * Plays live TV channels full screen and lets a remote, touch gestures and number entry change the
 * channel, source, volume and overlays. onCreate builds a frame holding the video view, radio
 * image and text, and a scrolling title, then creates overlays and popups and reads the intent
 * extras to fill channelList and channelIndex. onStart takes currentChannel from that list and
 * queues message 7, and later changes go through the same handler as messages 0, 7 or 13.
 * channelList, channelIndex, currentChannel and the shared MyApp statics hold the state that the
 * key, gesture, result and playback callbacks read and change.
 */
package livetv.player;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.http.MyApp;
import app.util.AppUtils;
import app.util.ChannelDatabase;
import hdp.javabean.LiveChannelInfo;
import video.widget.MarqueeTextView;
import video.widget.SoftVideoView;

import hvjit.aob.R;

import com.analytics.agent.ActivityLifecycleTracker;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.MediaPlayer.OnCompletionListener;
import io.vov.vitamio.MediaPlayer.OnPreparedListener;

import java.io.File;
import java.util.ArrayList;

public class LivePlayerS extends PlayerActivity implements
		GestureDetector.OnGestureListener, ChannelSwitchListener, OnCompletionListener, OnPreparedListener  {

	private String logTag = "LivePlayerS";
	private AudioManager audioManager;
	/**
	 * Read once in onCreate from the music stream and used as the upper clamp when the right key
	 * raises volume.
	 */
	private int maxVolume;
	/**
	 * The music volume range is split into this many steps to derive volDelta.
	 */
	private static final float STEP_VALUE = 10f;
	private ArrayList<LiveChannelInfo> channelList;
	LiveChannelInfo currentChannel;
	/**
	 * Position of currentChannel in channelList; switchChannel wraps it into the neighbouring
	 * category list when it steps past either end.
	 */
	private int channelIndex = 0;
	/**
	 * Source index from the "lastSource" extra, written onto the channel again on every onStart.
	 */
	int startSource = 0;
	/**
	 * Channel number that key 0 returns to; -1 means none, and goBackChannel acts only when it is
	 * positive.
	 */
	int backChannelId = -1;
	SoftVideoView playerView;
	String streamUrl = "";
	EpgInfoOverlay controlBar = null;
	TextView titleView;
	TextView tipView;
	private WindowManager.LayoutParams tipLayoutParams;
	private ChannelListPopup channelListPopup = null;
	PlayerMenuPopup menuPopup;
	private ChannelDatabase channelDatabase;
	
	private Dialog exitDialog;
	private GestureDetector gestureDetector;
	ProgressBar bufferProgressBar;
	
	ProgressBar exitProgressBar;
	WindowManager windowManager;
	String[] sourceArray = null;
	boolean isFromSourceArray = false;
	/**
	 * Volume change per left or right key press, computed in onCreate and never below 1.
	 */
	private int volDelta = 1;
	
	WindowManager.LayoutParams bufferLayoutParams;
	
	
	ImageView radioImage;
	TextView radioText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		// handler is a field initializer, so it already exists when the video view is built with
		// it here.
		playerView = new SoftVideoView(this,handler);
		playerView.setOnPreparedListener(this);    
		

		playerView.setOnCompletionListener(this);   
		
		 radioImage = new ImageView(this);
		 radioImage.setBackgroundResource(R.drawable.radio);
		 radioImage.setVisibility(View.INVISIBLE);
		 
		 radioText = new TextView(this);
		 radioText.setTextSize(30);
		 radioText.setSingleLine(true);
		 radioText.setTextColor(Color.YELLOW);
		 radioText.setVisibility(View.INVISIBLE);


		FrameLayout fl = new FrameLayout(this);
		FrameLayout.LayoutParams flParam = new FrameLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		flParam.gravity = Gravity.CENTER;
		fl.addView(playerView, flParam);
		fl.addView(radioImage,flParam);
		// Added without layout params, so the text takes the frame's default wrap-content size at
		// the top left.
		fl.addView(radioText);

		titleView = new MarqueeTextView(this);
		
			titleView.setText(MyApp.SHowTxt_b +MyApp.SHowTxt);
		titleView.setTextSize(25);
		titleView.setSingleLine(true);
		titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		titleView.setHorizontallyScrolling(true);
		
		titleView.setTextColor(getResources().getColor(R.color.white));
		titleView.setBackgroundColor(Color.TRANSPARENT);

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
		fl.addView(titleView, lp);
		setContentView(fl);
		
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		channelDatabase = ChannelDatabase.getInstance(this);
		gestureDetector = new GestureDetector(this);

		// Message 20 is queued after the MyApp.SHowTime delay, which starts the title's display
		// timer.
		handler.sendEmptyMessageDelayed(20,MyApp.SHowTime);
		
		// Registers this activity as the number listener, so digit entry reaches showChannelNumber
		// and jumpToChannel.
		setNumberListener(this);
		
		// Order matters: readIntentExtras needs channelListPopup from initHelpers, and the tips
		// need tipView from initViews.
		initViews();
		initHelpers();
		readIntentExtras();
		
		audioManager = (AudioManager) this
		.getSystemService(Context.AUDIO_SERVICE);
		
		maxVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		
		// Integer division: a max volume of 15 gives 15/10 = 1 step, 100 gives 10, and 7 gives 0,
		// which the check below raises to 1.
		volDelta =maxVolume/(int)STEP_VALUE;
		
		
		if(volDelta==0){
			volDelta=1;
		}
		
		
	}

	

	/**
	 * Builds the exit dialog and publishes its background image view through the static
	 * MyApp.bgImg, so other code can reach the same view. The image comes from exitpic.jpg in the
	 * app files directory when it exists, and each button's listener gets this activity and the
	 * dialog.
	 */
	private Dialog createExitDialog(final Context context) {

		final Dialog dialog = new Dialog(this, R.style.MyDialog);
		View view = LayoutInflater.from(context).inflate(R.layout.exit_dialog,
				null);
		
		MyApp.bgImg = (ImageView) view.findViewById(R.id.player_exist_bg);
		
		exitProgressBar =(ProgressBar)view.findViewById(R.id.downapp_progressBar);
		final Button yesBtn = (Button) view.findViewById(R.id.player_exist_play_bt);
		final Button noBtn = (Button) view.findViewById(R.id.player_exist_exit_bt);
		// Focus starts on the player_exist_exit_bt button, so a remote's center key acts on it
		// first.
		noBtn.requestFocus();
		
	    String exitPicPath = getFilesDir()+"/exitpic.jpg";
        
	    File exitPic = new File(exitPicPath);
	    // When the file is missing, the view keeps whatever the layout gives it.
	    if(exitPic.exists()){
	    	 Bitmap bitmap = BitmapFactory.decodeFile(exitPicPath);
	    	 MyApp.bgImg.setImageBitmap(bitmap);
	    }
	    
	    
	    MyApp.bgImg.setOnClickListener(new PlayerClickListenerS(this));
		noBtn.setOnClickListener(new ExitConfirmListenerS(this,dialog));
		yesBtn.setOnClickListener(new MenuToggleListenerS(this,dialog));

		dialog.setContentView(view);
		return dialog;
	}

	/**
	 * Shows tipView in its own panel window at the top right and restarts the 3 second timer for
	 * message 10 on every call, so repeated tips share one delay. The window is added only if the
	 * activity still has a window.
	 */
	private void showTip(String text, float textSize) {
		tipView.setText(text);
		tipView.setTextSize(textSize);
		tipView.setAlpha(1f);
		if (tipView.getParent() == null) {
			if (getWindow() != null)
				windowManager.addView(tipView, tipLayoutParams);
		} else {
			// While the tip is attached, each call widens it by one. showChannelNumber and
			// showScaleMode reset the width to 300.
			tipLayoutParams.width++;
			windowManager.updateViewLayout(tipView, tipLayoutParams);
		}
		handler.removeMessages(10);
		handler.sendEmptyMessageDelayed(10, 3000);
	}

	/**
	 * Fills channelList for category tid and sets channelIndex by a linear search on vid, so list
	 * vids [5, 9, 12] with vid 9 give index 1. An unknown vid leaves index 0. A null or empty list
	 * instead moves channelListPopup one category forward and takes its channels at index 0.
	 */
	void locateChannel(String tid, int vid) {
		channelIndex = 0;
		channelList = channelDatabase.getChannels(tid);
		if (channelList == null || channelList.isEmpty()) {
			channelListPopup.switchPrevType(1);
			channelList = channelListPopup.getChannels();
		} else {
			for (int i = 0; i < channelList.size(); i++) {
				if (channelList.get(i).vid == vid) {
					channelIndex = i;
					break;
				}
			}
		}
		
	}

	/**
	 * MyApp.getTurn reverses the step direction. Only an index landing one past either end is
	 * wrapped, and every shown caller passes 1 or -1. Example: size 4, index 3, step +1 gives 4,
	 * so the popup moves to the next category and the index becomes 0. The chosen channel is
	 * posted as message 0.
	 */
	final void switchChannel(int delta) {
		
		if (MyApp.getTurn()) {
			channelIndex = channelIndex -delta;
		}else{
			channelIndex = channelIndex + delta;
		}
		
		if (channelIndex < 0) {
			channelListPopup.switchPrevType(-1);
			channelList = channelListPopup.getChannels();
			channelIndex = channelList.size() - 1;
		} 
		if(channelIndex == channelList.size()){	
			channelListPopup.switchPrevType(1);
			channelList = channelListPopup.getChannels();
			channelIndex = 0;
		}
		
			
		
		
		currentChannel = channelList.get(channelIndex);
		Message msg = handler.obtainMessage();
		msg.what = 0;
		msg.obj = currentChannel;
		handler.sendMessage(msg);
	}

	/**
	 * Cycles currentChannel.lastSource within its source count: with 3 sources, 2 + 1 gives 3 % 3
	 * = 0 and 0 - 1 gives 2. When sStarted is set, the result is posted as message 13. Otherwise
	 * it needs more than one source, posts message 7, and shows a toast when there is only one.
	 */
	final void switchSource(int delta) {
		
		
		if (sStarted) {
			int newSrc = currentChannel.lastSource + delta;
			if (newSrc < 0) {
				currentChannel.lastSource = currentChannel.getSourceNum() - 1;
			} else {
				currentChannel.lastSource = newSrc
						% currentChannel.getSourceNum();
			}
			handler.sendEmptyMessage(13);
			
		} else {
			int count = currentChannel.getSourceNum();
			if (count > 1) {
				int newSrc = currentChannel.lastSource + delta;
				if (newSrc < 0) {
					currentChannel.lastSource = count - 1;
				} else {
					currentChannel.lastSource = newSrc % count;
				}
				handler.sendEmptyMessage(7);
			} else {
				Toast.makeText(this, R.string.onesource, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	private void resetPlayer() {
		  playerView.adjustLayout();
	}

	private void readIntentExtras() {
		Intent i = getIntent();
		String tid = i.getStringExtra("tid");
		// Defaults: vid 1 and source 0 when the extras are missing.
		int vid = i.getIntExtra("vid", 1);
		startSource = i.getIntExtra("lastSource", 0);
		
		
		locateChannel(tid, vid);
	}



	/**
	 * tipView lives in a separate window of 100 by 80 at the top right, 25 and 20 pixels in from
	 * the edge. bufferProgressBar gets centered wrap-content params here, but it is inflated
	 * detached.
	 */
	private void initViews() {
		tipView = new TextView(this);
		tipView.setTextColor(0xfffcd208);
		tipView.setBackgroundColor(Color.TRANSPARENT);
		tipView.setGravity(Gravity.CENTER);

		tipLayoutParams = new WindowManager.LayoutParams();
		tipLayoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
		tipLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
		tipLayoutParams.format = PixelFormat.TRANSLUCENT;
		tipLayoutParams.width = 100;
		tipLayoutParams.height = 80;
		tipLayoutParams.y = 20;
		tipLayoutParams.x = 25;
		// These flags let keys and touches pass through the tip to the activity underneath.
		tipLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

		bufferLayoutParams = new WindowManager.LayoutParams();
		bufferLayoutParams.format = PixelFormat.TRANSLUCENT;
		bufferLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		bufferLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		bufferLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		bufferLayoutParams.gravity = Gravity.CENTER;
		bufferProgressBar = (ProgressBar) LayoutInflater.from(this).inflate(
				R.layout.player_buf_pro, null);
	}

	private void initHelpers() {
		exitDialog = createExitDialog(this);
		menuPopup = new PlayerMenuPopup(this);
		controlBar = new EpgInfoOverlay(this);
		channelListPopup = new ChannelListPopup(this, handler);
	}


	/**
	 * Detaches the buffering spinner window first so it does not sit over the menu, then gives the
	 * menu the current channel before showing it centered.
	 */
	final void showMenuPopup() {
		if (bufferProgressBar.getParent() != null) {
			windowManager.removeView(bufferProgressBar);
		}
		menuPopup.setChannelInfo(currentChannel);
		menuPopup.showAtLocation(playerView, Gravity.CENTER, 0, 0);
	}

	/**
	 * Like showTip but at about 47% opacity (120/255). It only cancels the pending message 10, so
	 * the tip is not timed out from here and stays until it is removed, for example by
	 * hideOverlays.
	 */
	private void showRewindTip() {
		tipView.setText(R.string.tiphuikan);
		tipView.setTextSize(22);
		tipView.setAlpha(120 / 255f);
		if (tipView.getParent() == null) {
			if (getWindow() != null)
				windowManager.addView(tipView, tipLayoutParams);
		} else {
			tipLayoutParams.width++;
			windowManager.updateViewLayout(tipView, tipLayoutParams);
		}
		handler.removeMessages(10);
	}

	/**
	 * Sets the inherited isP2p flag from the "p2p:" prefix of streamUrl, starting MyApp's P2P side
	 * when it is set.
	 */
	final void checkStreamType() {
		
		isP2p = streamUrl.startsWith("p2p:");
		if (isP2p) {
			MyApp.startP2p();
		}
		
		boolean isLetv = streamUrl.startsWith("letv0");
		// isLetvChannel is set by either the fixed name fragment or the letv0 URL prefix, and is
		// cleared otherwise.
		if (currentChannel.vname.contains("\u4e50\u89c6") || isLetv) {
			isLetvChannel = true;
		} else {
			isLetvChannel = false;
		}
		
		
	}

	
	/**
	 * Each removal is guarded by an attached or shown check, because WindowManager.removeView on a
	 * detached view throws. This makes repeated calls harmless.
	 */
	final void hideOverlays() {
		titleView.setVisibility(View.GONE);
		if (tipView.getParent() != null) {
			windowManager.removeView(tipView);
		}
		if (controlBar.isShown()) {
			controlBar.hide();
		}
		if (menuPopup.isShowing())
			menuPopup.dismiss();
		if (bufferProgressBar.getParent() != null) {
			windowManager.removeView(bufferProgressBar);
		}
	}
	

	
	/**
	 * Resets the tip to 300 by 100 before showTip. Because showTip widens an attached tip by one,
	 * a second digit shows it at 301 wide. Input 0 goes back to the previous channel when one is
	 * set, and numbers above 999999 show an empty tip.
	 */
	@Override
	public void showChannelNumber(int number) {
		tipLayoutParams.width = 300;
		tipLayoutParams.height = 100;
		if (number == 0) {
			if (backChannelId > 0)
				goBackChannel();
			else 
				showTip("",60);
		} else if (number > 999999) {
			showTip("",60);
		} else {
			showTip(number + "",60);
		}
	}

	/**
	 * Looks up numbers below 999999 and posts a found channel as message 0, like switchChannel. An
	 * unknown number is ignored, and channelList and channelIndex are not changed here.
	 */
	@Override
	public void jumpToChannel(int number) {
	
		if(number < 999999){
			LiveChannelInfo channel = channelDatabase.findChannelByNum(number);
			if (channel != null) {
				Message msg = handler.obtainMessage();
				msg.what = 0;
				msg.obj = channel;
				handler.sendMessage(msg);
			}
		}
		
	}

	/**
	 * Maps the MyApp scale setting to a label, re-lays out the video view, and shows the label in
	 * a 300 by 100 tip. A value outside the four known strings leaves msg null.
	 */
	protected void showScaleMode() {
		
		
		String msg = null;
		String scale = MyApp.getTvScale();
		if (scale.equals("quanping")) {
			msg = getText(R.string.def).toString();
		} else if (scale.equals("4X3")) {
			msg = "4:3";
		} else if (scale.equals("16X9")) {
			msg = "16:9";
		} else if (scale.equals("yuanshi")) {
			msg = getText(R.string.yuanshibilie).toString();
		}
		
		playerView.adjustLayout();
		
		
		tipLayoutParams.width = 300;
		tipLayoutParams.height = 100;
		showTip(msg, 25);
	}
	
	/**
	 * Uses the folder and file name that openExitPicLink stored in MyApp. The result of delete is
	 * not checked.
	 */
	public void deleteDownloadedApp() {
		if (!MyApp.app_save_adress.isEmpty() && !MyApp.appname.isEmpty()) {
			File appFile = new File(MyApp.app_save_adress, MyApp.appname);
			Log.i(logTag, appFile.getAbsolutePath());
			if (appFile.exists()) {
				appFile.delete();
				Log.i(logTag, "app_save_file is delete!");
			}
		}
	}

	/**
	 * A URL ending in ".apk" names a file after its last '/', so "a/b/x.apk" gives "x.apk", kept
	 * in the private "Net_App" directory. An existing file posts message 34, and a missing one
	 * starts ApkDownloaderS on a new thread. Any other URL is opened with ACTION_VIEW. If that
	 * throws, the exception is dropped and the dialog stays open.
	 */
	public void openExitPicLink() {

		if (!MyApp.ExitPicUrl.isEmpty() && MyApp.ExitPicUrl.endsWith(".apk")) {
			 int index = MyApp.ExitPicUrl.lastIndexOf("/");
			 MyApp.appname = MyApp.ExitPicUrl.substring(index + 1);
			 MyApp.app_save_adress = getDir("Net_App", MODE_PRIVATE).getAbsolutePath();

			File appFile = new File(MyApp.app_save_adress, MyApp.appname);
			if (appFile.exists()) {
							
				handler.sendEmptyMessage(34);
			} else {
				
				new Thread(new ApkDownloaderS(this)).start();
				
			}
		} else {
			try {
				Uri uri = Uri.parse(MyApp.ExitPicUrl);
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
				exitDialog.dismiss();
			} catch (Exception e) {
			}

		}
	}
	
	/**
	 * Appends backChannelId to the MyApp.backnumlist history, then relocates channelList and
	 * channelIndex by the channel's first tid and its vid. Message 7 carries the URL of that
	 * channel's lastSource, and it is sent only when the vid at the new index differs from the old
	 * one. Example: with history [12, 30] and backChannelId 12, the list becomes [12, 30, 12] and
	 * backChannelId becomes 30, so key 0 toggles between the two.
	 */
	public void goBackChannel(){
		if(backChannelId > 0){
			MyApp.backnumlist.add(backChannelId);
			currentChannel = channelDatabase.findChannelByNum(backChannelId);
			int oldVid = channelList.get(channelIndex).vid;
			
			locateChannel(currentChannel.tid[0], currentChannel.vid);
			
			if (channelList.get(channelIndex).vid != oldVid) {
				
				String url = currentChannel.getSourceUrl(currentChannel.lastSource);
				handler.sendMessage(handler.obtainMessage(7,url));
			}
			
			if(MyApp.backnumlist.size()>1){
				backChannelId = MyApp.backnumlist.get(MyApp.backnumlist.size()-2);
			}
			
		}
	}
	
	
	/**
	 * Handles request 0 from onLongPress's HuiboList with result code 0. With no "array" extra,
	 * only the control bar is shown. Otherwise sStarted is set and the array replaces the
	 * channel's sources from index 0, together with the EPG text.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		
			if (requestCode == 0 && resultCode == 0) {
				if (data.getStringArrayExtra("array") == null) {
					if (getWindow() != null) {
						controlBar.show();
					}
				} else {
		
					sStarted = true;
					
					sourceArray = data.getStringArrayExtra("array");
					currentChannel.liveSources = sourceArray;
					currentChannel.lastSource = 0;
					controlBar.setEpgText(data.getStringExtra("epg"));
					// onStart ran just before and queued message 7, which would leave rewind mode
					handler.removeMessages(7);
					handler.sendEmptyMessage(13);
					showRewindTip();
				}
			}
		
	}

	/**
	 * super is never called, so back alone does not finish the activity; the exit dialog handles
	 * leaving.
	 */
	@Override
	public void onBackPressed() {
		
		if (controlBar.isShown()) {
			controlBar.hide();
		}

		if (getWindow() != null)
			exitDialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the overlay windows so none stay attached to the destroyed activity's window.
		hideOverlays();
		
		if (null!=hdpGet){
			hdpGet.StopGet();
		}
		Log.e("onde", "live_ondes");
		// A null token clears every pending message and runnable, so no queued step runs after
		// destroy.
		handler.removeCallbacksAndMessages(null);
		playerView.stopPlayback();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent downEvent, MotionEvent upEvent,
			float velocityX, float velocityY) {

		// The swipe must move more than 30 px on one axis and less than 30 px on the other. For
		// example, dx 80 and dy 10 gives switchSource(1), and a downward swipe gives
		// switchChannel(1). Every fling is reported as consumed.
		float x = upEvent.getX() - downEvent.getX();
		float y = upEvent.getY() - downEvent.getY();
		if (x > 30 && Math.abs(y) < 30) {
			switchSource(1);
		} else if (x < -30 && Math.abs(y) < 30) {
			switchSource(-1);
		} else if (y > 30 && Math.abs(x) < 30) {
			switchChannel(1);
		} else if (y < -30 && Math.abs(x) < 30) {
			switchChannel(-1);
		}
		return true;
	}
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER
					|| keyCode == KeyEvent.KEYCODE_ENTER) && event.getRepeatCount() == 0) {

				// Opens the channel list at the current category and position, docked on the left.
				channelListPopup.showType(currentChannel.tid[0],channelIndex, 1);
				channelListPopup.showAtLocation(playerView, Gravity.LEFT,0,0);
				if (controlBar.isShown()) {
					controlBar.hide();
				}
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_MENU) {

				if (menuPopup.isShowing())
					menuPopup.dismiss();
				else {
					if (controlBar.isShown()) {
						controlBar.hide();
					}
					// A new menu popup is built on each open, and the key then falls through to
					// super.
					menuPopup = new PlayerMenuPopup(this);
					showMenuPopup();
				}

			} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getRepeatCount() == 0) {
				switchChannel(1);
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getRepeatCount() == 0) {
				switchChannel(-1);
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getRepeatCount() == 0) {
				
					if (MyApp.getVolSet()) {
						// Lowers by volDelta and clamps at 0, so 3 - 1 gives 2 and 0 - 1 gives 0.
						// FLAG_SHOW_UI shows the system volume bar.
						int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) - volDelta;
						volume = (volume > 0) ? volume : 0;
						audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_SHOW_UI);

					} else {
						if (event.getRepeatCount() == 0) {
							// Without volume mode, the first press shows the control bar and a
							// later press while it is shown switches source.
							// AppUtils.isRepeatedClick turns presses that come too fast into a
							// toast instead.
							if (getWindow() != null) {
								if (controlBar.isShown()) {
									if(AppUtils.isRepeatedClick() == false)
										switchSource(-1);
									else
										Toast.makeText(this, R.string.clickfast, Toast.LENGTH_SHORT).show();
								} else {
									controlBar.show();
								}
							}
						}
					}
				
				
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getRepeatCount() == 0) {
				
					if (MyApp.getVolSet()) {
						int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + volDelta;
						// Clamps at maxVolume from onCreate.
						volume = (volume >= maxVolume) ? maxVolume : volume;
						audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_SHOW_UI);
					} else {
						if (event.getRepeatCount() == 0) {
							if (getWindow() != null) {
								if (controlBar.isShown()) {
									if(AppUtils.isRepeatedClick() == false){
										Log.e("player", "change source!!!!");
										switchSource(1);
									}
										
									else
										Toast.makeText(this, R.string.clickfast, Toast.LENGTH_SHORT).show();
								} else {
									controlBar.show();
								}
							}
						}
					}
				
				
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_0) {

				if (tipView == null) {
					goBackChannel();
					return true;
				}
			} else if (keyCode == KeyEvent.KEYCODE_PROG_RED
					|| keyCode == KeyEvent.KEYCODE_STAR) {
				// The favorite toggle acts only while the control bar is hidden, but the key is
				// consumed either way.
				if (!controlBar.isShown()) {
					toggleFavorite(this, currentChannel);
				}
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_PROG_GREEN
					|| keyCode == KeyEvent.KEYCODE_POUND) {

				if (getWindow() != null)
					if (controlBar.isShown()) {
						controlBar.hide();
					} else {
						controlBar.show();
					}

				return true;

			} else if (keyCode == KeyEvent.KEYCODE_PROG_YELLOW) {

				showScaleMode();

			}

		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
		
		
		// A channel with no huibo string just shows the control bar. Otherwise HuiboList opens
		// with request code 0, and its result returns to onActivityResult.
		if (currentChannel.huibo == null || currentChannel.huibo.length() <= 0) {
			if (getWindow() != null)
				controlBar.show();
		} else {
			
			Intent it = new Intent(this,HuiboList.class);
			it.putExtra("huibo", currentChannel.huibo);
			it.putExtra("type", currentChannel.vname);
			startActivityForResult(it,0);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		ActivityLifecycleTracker.onPause(this);
	}

	/**
	 * Starts playback once the stream is prepared and fits the layout. Channels whose first tid is
	 * not "other" are saved as the last watched channel. Their lastSource is stored only outside
	 * sStarted mode, so a rewind source index is never persisted.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {

			playerView.start();
			resetPlayer();
			controlBar.setState(1);
			if (!currentChannel.tid[0].equals("other")) {
				MyApp.setMychannelInfo(currentChannel.tid[0],currentChannel.vid);
			}
			if (!sStarted && !currentChannel.tid[0].equals("other")) {
				channelDatabase.updateLastSource(currentChannel, currentChannel.lastSource);
			}
	
		
	}

	@Override
	public void onResume() {
		super.onResume();
		ActivityLifecycleTracker.onResume(this);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
	
		
		if(controlBar.isShown()){
			controlBar.hide();
		}
		
	
		channelListPopup.showType(currentChannel.tid[0],channelIndex, 1);
		channelListPopup.showAtLocation(playerView, Gravity.LEFT,0,0);
		
		// Returns false even though it opened the channel list.
		return false;
	}

	@Override
	public void onStart() {
		super.onStart();
		
		// On a restart, channelList and channelIndex are rebuilt around the channel last played,
		// which jumpToChannel or goBackChannel may have changed without updating them.
		if (currentChannel != null) {
			locateChannel(currentChannel.tid[0], currentChannel.vid);
		}
		currentChannel = channelList.get(channelIndex);
		// Each start replaces the channel's source with the intent's startSource.
		currentChannel.lastSource = startSource;
		
		MyApp.backnumlist.add(currentChannel.num);
		
		// onActivityResult can follow this and swap the queued message 7 for 13.
		handler.sendEmptyMessage(7);

	}

	@Override
	protected void onStop() {
		super.onStop();
		if (controlBar.isShown()) {
			controlBar.hide();
		}
		// Also while preparing or buffering, so onPrepared cannot start it in the background.
		playerView.stopPlayback();
		// Also cancels these two runnables, which other code posts on the handler, so they do not
		// fire while stopped.
		handler.removeCallbacks(sourceCheckTask);
		handler.removeCallbacks(decodeSwitchTask);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Playback end is handed to the handler as message 8.
		handler.sendEmptyMessage(8);
	}

	/**
	 * These runnables and the handler are field initializers built around this activity, so they
	 * exist before onCreate runs.
	 */
	Runnable decodeSwitchTask = new AutoDecodeSwitcherS(this);

	Runnable sourceCheckTask = new SourceUrlCheckerS(this);

	Runnable videoStartTask = new VideoStarterS(this);

	Handler handler = new LivePlayerSHandler(this);

}

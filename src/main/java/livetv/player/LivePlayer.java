/*
 * Runs a full-screen live TV player that loads one channel type's list from the channel database
 * and keeps channelIndex and currentChannel on the channel being shown. Playback itself is
 * requested by posting messages such as 0, 7 and 13 to the handler. Keys, flings and taps change
 * the channel, the source or the volume, or open the channel list, EPG overlay, menu and exit
 * dialog. The tip text and buffering bar are separate WindowManager windows, so they are removed
 * by hand. onCreate must build the tip views and popups before readIntentExtras, and onStart then
 * takes currentChannel from the list and queues message 7.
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
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils.TruncateAt;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.http.MyApp;
import hdp.javabean.LiveChannelInfo;
import video.widget.MarqueeTextView;
import video.widget.VideoView;

import hvjit.aob.R;

import app.util.AppUtils;
import app.util.ChannelDatabase;
import app.util.CrashHandler;

import java.io.File;
import java.util.ArrayList;

public class LivePlayer extends PlayerActivity implements OnCompletionListener,
	OnInfoListener, OnPreparedListener, OnGestureListener, ChannelSwitchListener {

	String tag = LivePlayer.class.getSimpleName();
	VideoView vv; 
	ImageView mBgImageView;
	TextView channelNameText;
	TextView mTipText;
	WindowManager wm;
	private Dialog exitDialog;
	private GestureDetector gDetector;
	private LayoutParams showParams;
    WindowManager.LayoutParams bufParams;
    
    ProgressBar exitProgress;
    ProgressBar mProgressBar;
    private AudioManager audioMan;
	private int maxvol;
    
	private ArrayList<LiveChannelInfo> channelList;
	private ChannelDatabase liveDatabase;
	/**
	 * Position of currentChannel in channelList; switchChannel moves to a neighbouring type when
	 * it passes either end of the list.
	 */
	private int channelIndex = 0;
	/**
	 * Source index from the intent's "lastSource" extra; onStart applies it to the current channel
	 * on every start.
	 */
	int callbackSourceIndex = 0;
	/**
	 * Channel number to return to with key 0, from the intent's "backNum" extra; -1, or any value
	 * of 0 or below, means there is none.
	 */
	int callbackBackNum = -1;
    LiveChannelInfo currentChannel;
    String playUrl = "";
    
    EpgInfoOverlay epgView = null;
    private ChannelListPopup clistMenu = null;
    TextView marqueeText;
    PlayerMenuPopup menuView;
    
    /**
     * Source URLs returned by the rewind list; while sStarted is set they replace
     * currentChannel.liveSources.
     */
    String[] liveSourceUrls = null;
    /**
     * Volume step for each left or right press; onCreate sets it to a tenth of the maximum volume,
     * and never below 1.
     */
    private int increaseVolume = 1;
    
    boolean isReady = false;

	/**
	 * These tasks all run through handler; onStop removes sourceCheckTask and decodeSwitchTask so
	 * neither runs after the player stops.
	 */
	Runnable decodeSwitchTask = new AutoDecodeSwitcher(this);
	Runnable sourceCheckTask = new SourceUrlChecker(this);
	Runnable videoStartTask = new VideoStarter(this);
	Handler handler = new LivePlayerHandler(this);
    
	/**
	 * The background ImageView is kept in the static MyApp.bgImg. It shows exitpic.jpg from the
	 * app's files directory if that file exists, and otherwise keeps the layout's own image.
	 */
	private Dialog createExitDialog(Context context) {
		Dialog  dialog = new Dialog(this, R.style.MyDialog);
		View view = LayoutInflater.from(context).inflate(R.layout.exit_dialog, null);
		MyApp.bgImg = (ImageView) view.findViewById(R.id.player_exist_bg);
		exitProgress = (ProgressBar) view.findViewById(R.id.downapp_progressBar);
		Button playButton = (Button) view.findViewById(R.id.player_exist_play_bt);
		Button exitButton = (Button) view.findViewById(R.id.player_exist_exit_bt);
		exitButton.requestFocus();
		String exit_bg_img_path = LivePlayer.this.getFilesDir() + "/exitpic.jpg";
		File exitPic = new File(exit_bg_img_path);
		if (exitPic.exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(exit_bg_img_path);
			MyApp.bgImg.setImageBitmap(bitmap);
		}
		MyApp.bgImg.setOnClickListener(new PlayerClickListener(this));
		exitButton.setOnClickListener(new ExitConfirmListener(this, dialog));

		playButton.setOnClickListener(new MenuToggleListener(this, dialog));	
		dialog.setContentView(view);
		return dialog;
	}
	
	/**
	 * On the first call the tip is added as a floating window; after that its layout is only
	 * updated. Removing message 10 before posting it again restarts the 3000 ms delay, so a quick
	 * second tip gets its own full 3 seconds.
	 */
	private void showTip(String text,float textSize) {
		mTipText.setText(text);
		mTipText.setTextSize(textSize);
		mTipText.setAlpha(1f);
		if (mTipText.getParent() == null) {
			if(getWindow() != null)wm.addView(mTipText, showParams);
		} else {
			showParams.width += 1;
			wm.updateViewLayout(mTipText, showParams);
		}
		
		handler.removeMessages(10);
		handler.sendEmptyMessageDelayed(10, 3000);
	}
	
	/**
	 * If the type has no channels, the next type from clistMenu is used. If vid is not in the
	 * list, channelIndex stays at 0.
	 */
	void loadChannelList(String tid, int vid){
    	channelIndex = 0;
    	// The list popup steps to the neighbouring type from this one (switchType at a list end).
    	clistMenu.selectType(tid);
    	channelList = liveDatabase.getChannels(tid);
    	// A missing or empty type makes the popup step forward one type and take that type's
    	// channels, with channelIndex left at 0.
    	if (channelList == null || channelList.isEmpty()) {
    		clistMenu.switchPrevType(1);
    		channelList = clistMenu.getChannels();
		} else {
			// Linear search by vid where the first match wins; for example, vid 7 at position 3
			// sets channelIndex to 3.
			for (int i=0; i<channelList.size(); i++) {
				if (channelList.get(i).vid == vid) {
					channelIndex = i;
					break;
				}
			}
		}
    }
    
    /**
     * MyApp.getTurn reverses the direction. For example, with 10 channels, index 9 and an offset
     * of +1, the index becomes 10, which equals the size, so the next type is loaded at index 0.
     * From index 0 with an offset of -1, the previous type is loaded at its last channel.
     */
    final void switchChannel(int offset) {
		if (MyApp.getTurn())
			channelIndex -= offset;
		else
			channelIndex += offset;
	
		if (channelIndex < 0) {
			clistMenu.switchPrevType(-1);
			channelList = clistMenu.getChannels();
			channelIndex = channelList.size()-1;
		} else if (channelIndex == channelList.size()) {
			clistMenu.switchPrevType(1);
			channelList = clistMenu.getChannels();
			channelIndex = 0;
		}

		currentChannel = channelList.get(channelIndex);

		// Message 0 carries the chosen channel in obj, so playback starts from the handler rather
		// than within this call.
		Message msg = handler.obtainMessage();
		msg.what = 0;
		msg.obj = currentChannel;
		handler.sendMessage(msg);
	}
    
    /**
     * In rewind mode (sStarted) the index wraps over the rewind URLs and message 13 is posted; in
     * live mode it wraps and message 7 is posted. Example with 3 sources: lastSource 2 plus 1
     * gives 3 % 3 = 0, and 0 minus 1 gives 2. A live channel with a single source only shows a
     * toast, and with no sources nothing happens.
     */
    final void switchSource(int offset) {
		if (sStarted) {
			int newSourceIndex = currentChannel.lastSource + offset;
			if (newSourceIndex < 0) {
				currentChannel.lastSource = currentChannel.getSourceNum() - 1;
			} else {
				currentChannel.lastSource = newSourceIndex % currentChannel.getSourceNum();
			}
			handler.sendEmptyMessage(13);
		} else {
			int sourceCount = currentChannel.getSourceNum();
			if (sourceCount > 1) {
				int newSourceIndex = currentChannel.lastSource + offset;
				if (newSourceIndex < 0) {
					currentChannel.lastSource = sourceCount - 1;
				} else {
					currentChannel.lastSource = newSourceIndex % sourceCount;
				}
				handler.sendEmptyMessage(7);
			} else if (sourceCount == 1) {
				Toast.makeText(LivePlayer.this, R.string.onesource, Toast.LENGTH_SHORT).show();
			}
		}
	}
    
	private void readIntentExtras(){
		Intent intent = getIntent();
		
		String tid = intent.getStringExtra("tid");
		// vid defaults to 1 when the intent has no "vid" extra.
		int vid = intent.getIntExtra("vid", 1);
		callbackSourceIndex = intent.getIntExtra("lastSource", 0);
		callbackBackNum = intent.getIntExtra("backNum",-1);
		
		loadChannelList(tid, vid);
	}
	
	/**
	 * The tip window sits at the top right and is neither touchable nor focusable, so keys and
	 * touches still reach the activity. bufParams centres the buffering bar, whose inflated layout
	 * root is the ProgressBar itself.
	 */
	private void initTipViews(){
		mTipText = new TextView(this);
		mTipText.setTextColor(0xfffcd208);
		mTipText.setBackgroundColor(Color.TRANSPARENT);
		mTipText.setGravity(Gravity.CENTER);
		showParams = new LayoutParams();
		showParams.gravity = Gravity.TOP | Gravity.RIGHT;
		showParams.type = LayoutParams.TYPE_APPLICATION_PANEL;
		showParams.format = PixelFormat.TRANSPARENT;
		showParams.width = 100;
		showParams.height = 80;
		showParams.y = 20;
		showParams.x = 25;
		showParams.flags = LayoutParams.FLAG_NOT_TOUCHABLE
				| LayoutParams.FLAG_NOT_FOCUSABLE
				| LayoutParams.FLAG_NOT_TOUCH_MODAL;
		
		bufParams = new WindowManager.LayoutParams();
	    bufParams.format= PixelFormat.TRANSPARENT;
	    bufParams.flags=WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
	    bufParams.width=ViewGroup.LayoutParams.WRAP_CONTENT;
	    bufParams.height=ViewGroup.LayoutParams.WRAP_CONTENT;
	    bufParams.gravity = Gravity.CENTER; 
	    
	    LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.player_buf_pro, null);
		mProgressBar=(ProgressBar) view;
		
	}
	private void initControllers(){
		exitDialog = createExitDialog(this);
		epgView=new EpgInfoOverlay(this);
		menuView = new PlayerMenuPopup(this);
		// The channel list popup gets the handler so it can post messages back to the player.
		clistMenu = new ChannelListPopup(this, handler);
	}
	
	/**
	 * The buffering bar window is removed before the menu shows, and only if it is attached.
	 */
	final void showMenuPopup(){
		if(mProgressBar.getParent()!=null)
			wm.removeView(mProgressBar);
		menuView.setChannelInfo(currentChannel);
		menuView.showAtLocation(vv, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * Same floating window as showTip, but semi-transparent (alpha 120/255). Pending message 10 is
	 * removed and not posted again, so this tip gets no 3-second timer here.
	 */
	private void showRewindTip(){
		mTipText.setText(R.string.tiphuikan);
		mTipText.setTextSize(22.0F);
		mTipText.setAlpha(120 / 255f);
		if (mTipText.getParent() == null) {
			if(getWindow() != null)wm.addView(mTipText, showParams);
		} else {
			showParams.width += 1;
			wm.updateViewLayout(mTipText, showParams);
		}
		handler.removeMessages(10);
	}

	/**
	 * Applies the scale mode held by MyApp to the video view; onPrepared calls it once the stream
	 * is ready.
	 */
	private void initScale() {
		Log.i(tag, "initScale");
		Log.i(tag, "MyApp.getScale is: " + MyApp.getTvScale());
		vv.applyScale();
	}
	
	final void checkP2p() {
		// isP2p marks p2p: URLs and starts the P2P service before playback. isLetvChannel is set by
		// the channel name marker or a "letv0" prefix.
		isP2p = playUrl.startsWith("p2p:");
		if (isP2p)
			MyApp.startP2p();

		boolean isLetv = playUrl.startsWith("letv0");
		if (currentChannel.vname.contains("乐视") || isLetv)
			isLetvChannel = true;
		else
			isLetvChannel = false;
	}

	/**
	 * Each window is removed only while attached (getParent not null), because
	 * WindowManager.removeView throws for a view it does not hold.
	 */
	final void hideAllPanels(){
		marqueeText.setVisibility(View.GONE);
		if(mTipText.getParent()!=null)
			wm.removeView(mTipText);
		if(epgView.isShown())
			epgView.hide();
		if(menuView.isShowing())
			menuView.dismiss();
		if(mProgressBar.getParent()!=null)
			wm.removeView(mProgressBar);
	}
	
	/**
	 * Callback for digit entry. 0 goes back to the previous channel when callbackBackNum is set
	 * and otherwise shows an empty tip. Numbers above 999999 also blank the tip, and any other
	 * number is shown in 60-size text in a 300×100 window.
	 */
	@Override
	public void showChannelNumber(int num) {
		showParams.width = 300;
		showParams.height = 100;
		if(num == 0) {
			if (callbackBackNum > 0)
				playBackChannel();
			else
				showTip("", 60);
		} else if(num > 999999) {
			showTip("", 60);
		} else {
			showTip(new StringBuilder().append(num).toString(), 60);
		}
	}

	@Override
	public void jumpToChannel(int channelNumber) {
		// 0 (the previous channel, already taken by showChannelNumber), numbers of 999999 and
		// above, and numbers with no matching channel are ignored.
		if (channelNumber > 0 && channelNumber < 999999) {
	        LiveChannelInfo channel = liveDatabase.findChannelByNum(channelNumber);
	        if (channel != null) {
	        	Message msg = handler.obtainMessage();
				msg.what = 0;
				msg.obj = channel;
				handler.sendMessage(msg);
	        }
		}
	}

	/**
	 * Maps the stored scale name to a label. Any other name leaves scaleText null, which a
	 * TextView shows as empty text.
	 */
	protected void applyScaleMode() {
		String scaleText=null;
		if(MyApp.getTvScale().equals("quanping")) {
			scaleText = getText(R.string.def).toString();
		} else if (MyApp.getTvScale().equals("4X3")) {
			scaleText = "4:3";				
		} else if (MyApp.getTvScale().equals("16X9")) {
			scaleText = "16:9";
		} else if (MyApp.getTvScale().equals("yuanshi")) {
			scaleText = getText(R.string.yuanshibilie).toString();
		}
		
		vv.applyScale();
		showParams.width = 300;
		showParams.height = 100;
		showTip(scaleText, 25);
	}

	/**
	 * Deletes the file named by MyApp.app_save_adress and MyApp.appname, which openExitPicLink
	 * sets; nothing happens while either value is empty.
	 */
	public void deleteDownloadedApp() {
		if (!MyApp.app_save_adress.isEmpty() && !MyApp.appname.isEmpty()) {
			File appFile = new File(MyApp.app_save_adress, MyApp.appname);
			Log.i(tag, appFile.getAbsolutePath());
			if (appFile.exists()) {
				appFile.delete();
				Log.i(tag, "app_save_file is delete!");
			}
		}
	}

	/**
	 * For an .apk link, the file name is the part after the last slash, so ".../x/game.apk" gives
	 * "game.apk". It is stored in the private "Net_App" directory: an existing file posts message
	 * 34, and otherwise ApkDownloader runs on a new thread.
	 */
	public void openExitPicLink() {
		if (!MyApp.ExitPicUrl.isEmpty() && MyApp.ExitPicUrl.endsWith(".apk")) {
			int lastSlash = MyApp.ExitPicUrl.lastIndexOf("/");
			MyApp.appname = MyApp.ExitPicUrl.substring(lastSlash + 1);
			MyApp.app_save_adress = getDir("Net_App", Context.MODE_PRIVATE).getAbsolutePath();
			if (new File(MyApp.app_save_adress, MyApp.appname).exists()) {
				handler.sendEmptyMessage(34);
			} else {
				new Thread(new ApkDownloader(this)).start();
			}
		} else {
			// Any other link opens with ACTION_VIEW. If startActivity throws, for example when no
			// activity handles the URI, the error is swallowed and the exit dialog stays open.
			try {
				Uri uri = Uri.parse(MyApp.ExitPicUrl);
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
				exitDialog.dismiss();
			} catch (Exception e) {
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only key-down events are handled here; everything else goes straight to the superclass.
		if (event.getAction() != KeyEvent.ACTION_DOWN)
			return super.onKeyDown(keyCode, event);
		
		// Centre or Enter opens the channel list at the current type and index and hides the EPG.
		// Holding the key (repeat count above 0) does nothing.
		if((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) && event.getRepeatCount()==0) {
			clistMenu.showType(currentChannel.tid[0], channelIndex, 1);
			clistMenu.showAtLocation(vv, Gravity.LEFT, 0, 0);
			if(epgView.isShown()) {
				epgView.hide();
			}
			return true;
		} else if (keyCode==KeyEvent.KEYCODE_MENU) {
			if (menuView.isShowing()) {
				menuView.dismiss();// 隐藏
			} else {
				if(epgView.isShown()) {
					epgView.hide();
				}
				// A new menu popup is built each time it opens.
				menuView = new PlayerMenuPopup(this);
				showMenuPopup();
			}
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getRepeatCount()==0) {
			// Up passes +1 and Down passes -1; switchChannel may reverse these through
			// MyApp.getTurn.
			switchChannel(1);
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getRepeatCount()==0) {
			switchChannel(-1);
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			// When MyApp.getVolSet is on, Left and Right change the music volume by
			// increaseVolume, limited to 0..maxvol. For example, with maxvol 15 and a step of 1,
			// volume 0 stays at 0. Otherwise the first press shows the EPG, and a press while the
			// EPG is showing changes the source, unless AppUtils.isRepeatedClick reports presses
			// too close together.
			if (MyApp.getVolSet()) {
				int curVolume = audioMan.getStreamVolume(AudioManager.STREAM_MUSIC) - increaseVolume;
				if (curVolume < 0)
					curVolume = 0;
				audioMan.setStreamVolume(AudioManager.STREAM_MUSIC, curVolume, AudioManager.FLAG_SHOW_UI);
			} else if (event.getRepeatCount()==0) {
				if(getWindow() != null) {
					if(epgView.isShown()) {	
						if (!AppUtils.isRepeatedClick()) {
							switchSource(-1);
						} else {
							Toast.makeText(LivePlayer.this, R.string.clickfast, Toast.LENGTH_SHORT).show();
						}
					} else {
						epgView.show();
					}
				}
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			if (MyApp.getVolSet()) {
				int currentVolume = audioMan.getStreamVolume(AudioManager.STREAM_MUSIC) + increaseVolume;
				if(currentVolume >= maxvol)
					currentVolume = maxvol;
				audioMan.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_SHOW_UI);
			}else if(event.getRepeatCount()==0){
				if(getWindow() != null) {
					if(epgView.isShown()) {
						if (!AppUtils.isRepeatedClick()) {
							switchSource(1);
						} else {
							Toast.makeText(LivePlayer.this, R.string.clickfast, Toast.LENGTH_SHORT).show();
						}
					} else {
						epgView.show();
					}
				}
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_0) {
			if (mTipText ==null) {
				playBackChannel();
				return true;
			}
		} else if (keyCode == KeyEvent.KEYCODE_PROG_RED
				|| keyCode == KeyEvent.KEYCODE_STAR) {
			if(!epgView.isShown()) {
				toggleFavorite(this, currentChannel);
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_PROG_GREEN
				|| keyCode == KeyEvent.KEYCODE_POUND) {
			if(getWindow() != null) {
				if(epgView.isShown()) {
					epgView.hide();
				} else {
					epgView.show();
				}
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_PROG_YELLOW) {
			applyScaleMode();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Each call records a jump in MyApp.backnumlist and then sets callbackBackNum to the
	 * second-to-last entry, so repeated presses alternate between two channels. Example: with the
	 * list [5, 12] and a back number of 5, the list becomes [5, 12, 5] and the back number becomes
	 * 12.
	 */
	public void playBackChannel() {
		// A back number that no channel has any more (e.g. from the intent) is not followed.
		if (callbackBackNum > 0 && liveDatabase.findChannelByNum(callbackBackNum) != null) {
			MyApp.backnumlist.add(callbackBackNum);
		    currentChannel = liveDatabase.findChannelByNum(callbackBackNum);
		    // The vid must be read before loadChannelList replaces channelList and channelIndex.
		    int oldChannelId = channelList.get(channelIndex).vid;
			loadChannelList(currentChannel.tid[0], currentChannel.vid);
		    // Playback restarts only if the channel now at channelIndex differs from the one before
		    // reloading.
		    if (channelList.get(channelIndex).vid != oldChannelId) {
			    // This local playUrl hides the field; it goes to the handler as obj of message 7.
			    String playUrl = currentChannel.getSourceUrl(currentChannel.lastSource);
		    	handler.sendMessage(handler.obtainMessage(7, playUrl));
		    }
		    if (MyApp.backnumlist.size()>1) {
				callbackBackNum = MyApp.backnumlist.get(MyApp.backnumlist.size()-2);
			}
	    }
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 0 is the rewind list started in onLongPress; a resultCode of 0 equals
		// Activity.RESULT_CANCELED. With no "array" extra the EPG is shown; otherwise the player
		// switches to rewind mode with those URLs, starting at index 0.
		if (requestCode == 0 && resultCode == 0) {
			if (data == null || data.getStringArrayExtra("array") == null) {
				if(getWindow() != null)
					epgView.show();
			} else {
				sStarted = true;
				liveSourceUrls = data.getStringArrayExtra("array");
				currentChannel.liveSources = liveSourceUrls;
				currentChannel.lastSource = 0;
				epgView.setEpgText(data.getStringExtra("epg"));
				// onStart has just queued message 7, which would play the live source and leave
				// rewind mode.
				handler.removeMessages(7);
				handler.sendEmptyMessage(13);
				showRewindTip();
			}
		}
	}
	
	/**
	 * The superclass is never called, so Back only shows the exit dialog and never finishes the
	 * activity on its own.
	 */
	@Override
	public void onBackPressed() {
		if (epgView.isShown()){
			epgView.hide();
		}
		if(getWindow() != null)
			exitDialog.show();
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
			// The end of the stream is handled through message 8.
			handler.sendEmptyMessage(8);
	}
	
	/**
	 * Called when the activity is first created. 
	 */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		Log.d(tag, "Enter live player!!!!!");
		// The crash handler is installed before any views or playback are created.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
		// The video view is given the handler so it can post messages to the player.
		vv = new VideoView(this, handler);
		vv.setOnPreparedListener(this);
		vv.setOnCompletionListener(this);
		vv.setOnInfoListener(this);
		
		mBgImageView = new ImageView(this);
		mBgImageView.setBackgroundResource(R.drawable.radio);
		mBgImageView.setVisibility(View.INVISIBLE);

		channelNameText = new TextView(this);
		channelNameText.setTextSize(30f);
		channelNameText.setSingleLine(true);
		channelNameText.setTextColor(Color.YELLOW);
		channelNameText.setVisibility(View.INVISIBLE);

		// The layers are stacked in this order: video, the background image, the channel name
		// text, and finally the marquee across the top.
		FrameLayout fl = new FrameLayout(this);
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		flp.gravity = Gravity.CENTER;
		fl.addView(vv, flp);
		fl.addView(mBgImageView, flp);
		fl.addView(channelNameText);
		
		marqueeText = new MarqueeTextView(this);
	    marqueeText.setText(MyApp.SHowTxt_b+MyApp.SHowTxt);
	    marqueeText.setTextSize(25);
	    marqueeText.setSingleLine(true);
	    marqueeText.setEllipsize(TruncateAt.MARQUEE);
	    marqueeText.setHorizontallyScrolling(true);
	    
		marqueeText.setTextColor(this.getResources().getColor(R.color.white));
		marqueeText.setBackgroundColor(Color.TRANSPARENT);
		FrameLayout.LayoutParams controlbarParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP);
		fl.addView(marqueeText, controlbarParams);

		setContentView(fl);
		wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		liveDatabase=ChannelDatabase.getInstance(this);
		
	    gDetector = new GestureDetector(this);
	    // Message 20 is posted after MyApp.SHowTime milliseconds.
	    handler.sendEmptyMessageDelayed(20,MyApp.SHowTime);
	    setNumberListener(this);
	    
		initTipViews();
		initControllers();
		readIntentExtras();
		
		audioMan = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		maxvol = audioMan.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// A tenth of the maximum volume, with a floor of 1. For example, a maximum of 15 gives 1,
		// and a maximum of 7 gives 0, which is then raised to 1.
		increaseVolume = maxvol/10;
		if (increaseVolume == 0)
			increaseVolume = 1;
	}

	/**
	 * The floating windows belong to the WindowManager and not to the layout, so they are removed
	 * here. Clearing every handler message and callback stops queued work from running after
	 * destroy.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		vv.stopPlayback();
		hideAllPanels();
		if(hdpGet != null) hdpGet.StopGet();
		Log.e("onde", "live_ondes");
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A swipe counts only when it moves more than 30 px one way and less than 30 px the other.
		// For example, dx 50 and dy 10 gives the next source, while dx 50 and dy 50 does nothing.
		// Swiping down moves the channel by +1.
		float xSlide = e2.getX() - e1.getX();
		float ySlide = e2.getY() - e1.getY();
		
		if (xSlide > 30 && Math.abs(ySlide)<30) {
			switchSource(1);
		} else if (xSlide < -30 && Math.abs(ySlide)<30) {
			switchSource(-1);
		} else if (ySlide > 30 &&  Math.abs(xSlide)<30) {
			switchChannel(1);
		} else if (ySlide < -30 && Math.abs(xSlide)<30){
			switchChannel(-1);
		} 

		return true;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		// Buffering start and end post message 11 with arg1 set to 1 or 0. Every info code is
		// reported as handled.
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			Log.e("xxx", "kazhul");
			handler.sendMessage(handler.obtainMessage(11, 1, 0));
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			Log.e("xxx", "huiful");
			handler.sendMessage(handler.obtainMessage(11, 0, 0));
			break;
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		// A channel with rewind data (huibo) opens HuiboList for request 0, and its result comes
		// back in onActivityResult; any other channel just shows the EPG.
		if ((currentChannel.huibo != null) && (currentChannel.huibo.length() > 0)) {
			Intent i = new Intent(this, HuiboList.class);
			i.putExtra("huibo", currentChannel.huibo);
			i.putExtra("type", currentChannel.vname);
            startActivityForResult(i, 0);
		} else {
			if(getWindow() != null)
				epgView.show();
		}
	}

	
	@Override
	public void onPause() {
		super.onPause();
		com.analytics.agent.ActivityLifecycleTracker.onPause(this);
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {
		// Playback starts as soon as the stream is prepared, and the scale is then applied.
		vv.start();
		initScale();
		
		epgView.setState(1);
		// Channels of type "other" are never stored as the last channel. The chosen source is
		// saved to the database only in live mode.
		if(!currentChannel.tid[0].equals("other"))
			MyApp.setMychannelInfo(currentChannel.tid[0], currentChannel.vid);
		
		if (!sStarted && !currentChannel.tid[0].equals("other")) {
			liveDatabase.updateLastSource(currentChannel,currentChannel.lastSource);
	    }
	}
	
	@Override
	public void onResume() {
		super.onResume();
		com.analytics.agent.ActivityLifecycleTracker.onResume(this);
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) { }

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// A tap opens the channel list, the same as Centre does, and the event is reported as not
		// consumed.
		if(epgView.isShown()) {
			epgView.hide();
		}
		clistMenu.showType(currentChannel.tid[0], channelIndex, 1);
		clistMenu.showAtLocation(vv, Gravity.LEFT, 0, 0);
		return false;
	}

	@Override
	public void onStart() {
		super.onStart();
		// On restart, the list is reloaded so that channelIndex points at the current channel again.
		// The source index from the intent is reapplied on every start.
		if(currentChannel != null)
			loadChannelList(currentChannel.tid[0], currentChannel.vid);
		currentChannel = channelList.get(channelIndex);
		currentChannel.lastSource = callbackSourceIndex;
		// The current channel number is added to the back history on every start.
		MyApp.backnumlist.add(currentChannel.num);
		handler.sendEmptyMessage(7);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if(epgView.isShown())
			epgView.hide();
		// Also while preparing or buffering, so onPrepared cannot start it in the background.
		vv.stopPlayback();
		handler.removeCallbacks(sourceCheckTask);
		handler.removeCallbacks(decodeSwitchTask);
	}

	/**
	 * Every touch goes to the gesture detector, which calls onFling, onLongPress and onSingleTapUp
	 * above.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		 return gDetector.onTouchEvent(ev); 
	}

}

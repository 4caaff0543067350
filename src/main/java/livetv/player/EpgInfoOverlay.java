/*
 * Overlay window at the bottom of the screen, shown over the player with the channel number, name,
 * source, current and next EPG, network speed and a buffering progress bar. updateChannel fills
 * the channel fields and calls setState(0). That starts a background speed thread and a looping
 * bar animation on overlayHandler. setState(1) fills the bar, shows how long buffering took and
 * schedules the hide. show attaches the view and schedules the hide and, unless
 * PlayerActivity.sStarted is set, an EPG load after 500 ms. hide detaches the view, ends the speed
 * loop and clears all pending callbacks.
 */
package livetv.player;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.http.AsyncLoader;
import hdp.javabean.LiveChannelInfo;

import hvjit.aob.R;

import java.text.DecimalFormat;

public class EpgInfoOverlay extends LinearLayout {

	/**
	 * hideTask runs after this many milliseconds. It hides only in state 1 and otherwise retries
	 * every 2 seconds.
	 */
	private final int hideDelay = 5000;
	public TextView cwTimeView;
	Handler overlayHandler;
	private Runnable speedTask;
	/**
	 * Holds the thread that runs speedTask; setState(0) starts a new one only when none is alive.
	 */
	private Thread speedThread;
	Runnable progressTask;
	private Runnable epgTask;
	/**
	 * Set true by the speed task and setState(0), false by hide(); false ends the speed loop.
	 */
	boolean showing = true;
	private final int appearMode = 1;

	private TextView channelNameView;
	private TextView channelSourceView;
	public TextView epgCurrentView;
	public TextView epgNextView;
	private TextView channelIndexView;
	public TextView speedView;
	Context context;
	private long startTime;
	private WindowManager.LayoutParams layoutParams;
	/**
	 * Bar value for ProgressAnimatorTask. It steps by 10 and resets to -10 once it passes 100.
	 */
	int progress = 0;
	/**
	 * updateChannel sets this from the channel. When it is empty, EpgLoader returns null and the
	 * callback falls back to the texts stored in MyApp.
	 */
	String epgId = null;
	ProgressBar progressBar;
	private WindowManager windowManager;
	/**
	 * 0 while buffering and 1 while playing; the auto-hide task hides the overlay only in state 1.
	 */
	int state = 0;
	Runnable hideTask = new OverlayAutoHideTask(this);

	private void initViews() {
		initWindowParams();
		View contentView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.main,
				this);

		channelNameView = (TextView) contentView
				.findViewById(R.id.live_control_new_channle_name);
		channelSourceView = (TextView) contentView
				.findViewById(R.id.live_control_new_channle_source);
		epgCurrentView = (TextView) contentView
				.findViewById(R.id.live_control_new_epg_current);
		epgNextView = (TextView) contentView
				.findViewById(R.id.live_control_new_epg_next);
		channelIndexView = (TextView) contentView
				.findViewById(R.id.live_control_new_channle_index);
		speedView = (TextView) contentView
				.findViewById(R.id.live_control_new_speed);
		cwTimeView = (TextView)contentView
				.findViewById(R.id.live_control_new_cwtime);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
	}

	private void initWindowParams() {
		windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
		this.layoutParams = new WindowManager.LayoutParams();
		this.layoutParams.gravity = Gravity.BOTTOM;
		this.layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		this.layoutParams.format = PixelFormat.TRANSLUCENT;
		// Not focusable and not touchable, so keys and touches reach the player beneath.
		this.layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		this.layoutParams.windowAnimations = android.R.anim.fade_in;
	}

	final void getEpg() {
		EpgLoader task = new EpgLoader(this);
		EpgCallback callback = new EpgCallback(this);
		// AsyncLoader is given EpgLoader to produce the Bundle and EpgCallback to put it into the
		// two text views.
		new AsyncLoader<Bundle>(task, callback).execute(new Void[0]);
	}

	/**
	 * Converts milliseconds to seconds with at most one decimal and no trailing zero, then appends
	 * the unit string: 3000 gives 3 and 1520 gives 1.5.
	 */
	String formatTime(long timeMs) {
		String timeStr = String.valueOf(new DecimalFormat("#.#")
				.format(timeMs / 1000.0F));
		return timeStr + context.getText(R.string.m).toString();
	}

	public void show() {
		// Each call pushes the hide back to 5 seconds from now.
		this.overlayHandler.removeCallbacks(this.hideTask);
		this.overlayHandler.postDelayed(this.hideTask, hideDelay);
		this.overlayHandler.removeCallbacks(this.epgTask);
		if (!PlayerActivity.sStarted) {
			this.overlayHandler.postDelayed(this.epgTask, 500L);
		}
		// The view has no parent only while it is detached, so showing again does not call addView
		// twice. If addView fails, the failure is logged and the overlay stays off screen.
		if (getParent() == null)
			try {
				this.windowManager.addView(this, this.layoutParams);
			} catch (Exception localException) {
				Log.e("error", Log.getStackTraceString(localException));
			}
	}

	// 第一次播放，或者频道切换更新页面数据
	public void updateChannel(LiveChannelInfo channel) {
		if (channel != null) {
			channelIndexView.setText("" + channel.num);
			channelNameView.setText(channel.vname);
			// The source is shown one-based: with lastSource 0 and 3 sources it reads as the label
			// followed by 1/3.
			channelSourceView.setText(context.getText(R.string.s).toString()
					+ (channel.lastSource + 1) + "/" + channel.getSourceNum());
			epgId = channel.epgid;
			// A non-null channel always restarts the buffering state; a null channel changes
			// nothing.
			setState(0);
		}
	}

	public void setEpgText(String epg) {
		epgCurrentView.setText(epg);
		epgNextView.setText(epg);
	}

	public void hide() {
		if (getParent() != null) {
			this.windowManager.removeView(this);
		}
		// With showing false, the speed thread leaves its loop after the current 1.5-second
		// sample. Removing all callbacks stops the animation, the hide task and the EPG task.
		this.showing = false;
		this.overlayHandler.removeCallbacksAndMessages(null);
	}

	public void setSource(String source) {
		channelSourceView.setText(source);
	}

	public void setState(int state) {
		this.state = state;
		switch (state) {

		case 0:// 缓存状态
			// 启动网速监控线程
			// one at a time: a running one carries on, even one that hide() has told to end
			this.showing = true;
			if (speedThread == null || !speedThread.isAlive()) {
				speedThread = new Thread(speedTask);
				speedThread.start();
			}
			progressBar.setProgress(0);
			// Clearing every callback, the hide task included, keeps the overlay up while
			// buffering. The bar animation then restarts from -10 in steps of 10 every 100 ms.
			overlayHandler.removeCallbacksAndMessages(null);
			this.progress = -10;
			overlayHandler.post(progressTask);
			startTime = System.currentTimeMillis();// 获取开始时间
			break;
		case 1:// 播放状态
			progressBar.setProgress(100);
			// Stops the animation and reschedules the hide. The text shows the time since
			// setState(0), so 2500 ms reads as 2.5.
			overlayHandler.removeCallbacksAndMessages(null);
			overlayHandler.postDelayed(hideTask, hideDelay);
			long elapseTime = System.currentTimeMillis() - startTime;
			cwTimeView.setText(formatTime(elapseTime));
		}
	}

	public EpgInfoOverlay(Context context) {
		super(context);
		// The handler is created on the thread that builds the overlay, so the speed thread's
		// messages are handled there. The handler and the tasks exist before initViews.
		overlayHandler = new OverlayHandler(this);
		speedTask = new SpeedMonitorTask(this);
		progressTask = new ProgressAnimatorTask(this);
		epgTask = new EpgRefreshTask(this);

		this.context = context;
		initViews();
	}
}

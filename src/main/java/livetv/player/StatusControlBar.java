/*
 * Draws the playback status bar: channel number, name, source position, loading text, buffer
 * progress and speed, and how long the channel took to start. setChannelInfo fills the labels and
 * calls setState(0), which starts the load timer, the speed monitor thread and the progress
 * ticker; setState(1) fills the bar and shows the elapsed time. Visibility works through alpha:
 * show fades in and queues autoHideRunnable after hideDelay, hide fades out and drops every
 * pending callback, and isShown reads the alpha.
 */
package livetv.player;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.badoo.mobile.util.WeakHandler;

import hdp.config.AuthManager;
import hdp.javabean.LiveChannelInfo;
import app.util.EpgCache;

import hvjit.aob.R;

import java.text.DecimalFormat;

public class StatusControlBar extends LinearLayout{
	  /**
	   * 3000 ms wait before autoHideRunnable runs, used by both show and setState(1).
	   */
	  private final int hideDelay = 3000;
	  boolean isShowing = true;
	  public TextView loadingTextView;
	  public TextView loadingTextViewAlt;
	  public TextView bufferSpeedTv;
	  public TextView delayTv;
	  private TextView channelNameTv;
	  ProgressBar bufferProgress;
	  private TextView channelNumTv;
	  private TextView sourceTv;
	  private final int stateReady = 1;
	  int progressValue = 0;
	  Context context;
	  String epgId = null;
	  int state = 0;
	  private String sourceName = "";
	  private long startTime;
	  EpgCache helper = null;
	  /**
	   * Every runnable is posted through this one WeakHandler, so removeCallbacksAndMessages(null)
	   * clears the ticker, the EPG check and the auto-hide together.
	   */
	  WeakHandler handler = new WeakHandler(new StatusMessageHandler(this));
	  private Runnable bufferRunnable = new TrafficSpeedMonitor(this);
	  private Thread bufferThread;
	  Runnable showRunnable=new ProgressTicker(this);
	  private Runnable checkRunnable =new  EpgUpdater(this);
	  Runnable autoHideRunnable=new  StatusPollTask(this);
	  
	  /**
	   * A null or empty message is replaced by "加载中...", and each of the two labels is updated
	   * only when it was found.
	   */
	  final void setLoadingText(String message) {
	    String text = message;
	    if (TextUtils.isEmpty(text))
	      text = "加载中...";
	    if (this.loadingTextView != null)
	      this.loadingTextView.setText(text);
	    if (this.loadingTextViewAlt != null)
	    	this.loadingTextViewAlt.setText(text);
	  }
	  
	  public StatusControlBar(Context context, AttributeSet attrs){
	    super(context,attrs);
	    this.context = context;
	    initViews();
	  }
	  public StatusControlBar(Context context){
		    super(context);
		    this.context = context;
		    initViews();
	  }
	  private void initViews() {
	    View view = LayoutInflater.from(getContext()).inflate(R.layout.status_control_bar, this);
	    this.channelNameTv = ((TextView)view.findViewById(R.id.channelName));
	    this.sourceTv = ((TextView)view.findViewById(R.id.VrMenuItemSource));
	    this.loadingTextView = ((TextView)view.findViewById(R.id.load_rate_tv));
	    this.loadingTextViewAlt = ((TextView)view.findViewById(R.id.showload));
	    this.channelNumTv = ((TextView)view.findViewById(R.id.channelNum));
	    this.bufferSpeedTv = ((TextView)view.findViewById(R.id.ms));
	    this.delayTv = ((TextView)view.findViewById(R.id.delay));
	    this.bufferProgress =(ProgressBar)this.findViewById(R.id.progressBarId);
	    this.setVisibility(View.VISIBLE);
	    // The bar starts laid out but fully transparent, and it stays unseen until show fades it
	    // in.
	    this.setAlpha(0.0F);
	    if (this.helper == null)
	      this.helper = new EpgCache(this.getContext());
	    return;
	  }
	  
	  /**
	   * Seconds with at most one decimal, followed by the R.string.m text: 1500 gives "1.5", 2000
	   * gives "2" and 0 gives "0".
	   */
	  String formatDuration(long millis) {//显示延时
	    String s = String.valueOf(new DecimalFormat("#.#").format((float)millis / 1000));
	    return s + this.getContext().getText(R.string.m);
	  }
	  
	  public void show()  {
	    // Each call pushes the auto-hide back to a full 3 seconds from now.
	    this.handler.removeCallbacks(this.autoHideRunnable);
	    this.handler.postDelayed(this.autoHideRunnable, hideDelay);
	    this.handler.removeCallbacks(this.checkRunnable);
	    // During playback the loading text is left as it is and no EPG check is posted.
	    if (!AuthManager.getInstance().isPlayback()) {
			this.setLoadingText("");
	      this.handler.post(this.checkRunnable);
	    }
	    this.animate().alpha(1.0F).setDuration(300L).start();
		return;
	  }
	  
	  /**
	   * Source text is 1-based: lastSource 0 on a channel with 3 sources shows "1/3". A null
	   * channel changes nothing.
	   */
	  public void setChannelInfo(LiveChannelInfo channel)  {//初始化控制条显示信息
	    if (channel !=null) {
		      this.channelNumTv.setText(""+channel.num);
		      this.channelNameTv.setText(channel.vname);
		      this.sourceTv.setText(this.getContext().getText(R.string.s).toString()+(channel.lastSource+1)+"/"+channel.getSourceNum());
		      this.epgId = channel.epgid;
		      this.setState(0);

		}
	    return;
	  }
	  
	  public void setMessage(String message) {
	    // Unlike setLoadingText, there is no default text and no null check on either label.
	    this.loadingTextView.setText(message);
	    this.loadingTextViewAlt.setText(message);
	  }
	  
	  public void hide()  {//隐藏loading..条
	    this.animate().alpha(0.0F).setDuration(600L).start();
	    this.isShowing = false;
	    // Clears the ticker and the EPG check along with the auto-hide, so nothing queued runs
	    // after the fade-out.
	    this.handler.removeCallbacksAndMessages(null);
	  }
	  
	  @Override
	  public boolean isShown() {
	    boolean shown = false;
	    if (this.getAlpha() >= 0.8)
	      shown = true;
	    return shown;
	  }
	  
	  public void setSource(String source) {//播放源
	    this.sourceTv.setText(source);
	  }
	  
	  public void setState(int state) {//状态
	    this.state = state;
	    // Values other than 0 and 1 are only stored.
	    switch (state) {
		    default:
		    	break;
		    case stateReady:
		      this.bufferProgress.setProgress(100);
		      // Readiness stops the progress ticker and any pending EPG check, then schedules the
		      // auto-hide afresh.
		      this.handler.removeCallbacksAndMessages(null);
		      this.handler.postDelayed(this.autoHideRunnable, hideDelay);
		      long now = System.currentTimeMillis();
		      this.delayTv.setText(formatDuration(now - this.startTime));
		      break;
		    case 0:
		      // one speed monitor at a time: a running one carries on, even one that hide() has told to end
		      this.isShowing = true;
		      if (this.bufferThread == null || !this.bufferThread.isAlive()) {
		        this.bufferThread = new Thread(this.bufferRunnable);
		        this.bufferThread.start();
		      }
		      this.bufferProgress.setProgress(0);
		      this.handler.removeCallbacksAndMessages(null);
		      // progressValue goes to -10 before the ticker is posted, and startTime is what state
		      // 1 later subtracts to get the delay.
		      this.progressValue = -10;
		      this.handler.post(this.showRunnable);
		      this.startTime = System.currentTimeMillis();
		      this.delayTv.setText(formatDuration(0L));			
	    }
		return;
	  }
}

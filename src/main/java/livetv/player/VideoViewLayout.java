/*
 * Hosts the video surface and loading indicator and drives live channel playback from
 * ChannelListModel's current channel. A switch goes through switchChannel and playChannel, which
 * reset the player, resolve the URL of the channel's lastSource into currentUrl and post a delayed
 * message to sourceSwitchHandler. startPlay, setVideoPath, playUri and playCurrent then carry a
 * URL to the player. Failures come back through onPlaybackError, which either advances lastSource
 * or re-queues link resolution. decodeType holds the chosen mode, which may be AUTO, while
 * playerType holds the engine actually built. Status messages reach the outside only after
 * setUIhandler has been called.
 */
package livetv.player;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import channel.ChannelListModel;
import hdp.config.AuthManager;
import app.http.MyApp;
import hdp.javabean.LiveChannelInfo;
import hdp.javabean.LiveTypeInfo;
import app.util.ChannelManager;
import app.util.DebugLog;
import app.util.ErrorReporter;
import app.util.FileDownloader;
import app.util.LiveUrlResolver;
import app.util.LocalCache;
import app.util.StringUtils;
import app.util.ToastUtil;
import video.widget.FixedSurfaceView;
import video.widget.VitamioLoader;

import live.app.R;

import io.vov.vitamio.Vitamio;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Player view. It picks a player singleton by decode type and schedules start (1000) and
 * re-resolve (1001) through sourceSwitchHandler. It reports status codes 100 to 106 to an outside handler.
 */
public class VideoViewLayout extends RelativeLayout {
  private static final String TAG = "VideoViewLayout";
  /**
   * Each place that sends this code first removes pending copies, so a new request replaces a
   * queued one instead of stacking.
   */
  private static final int KEY_PLAY_LINK = 1001;
  private boolean isLetvChannel;
  boolean isLetvHttp;
  boolean isP2p;
  /**
   * The mode chosen in settings, which may be AUTO; it changes only through a non-temporary
   * changeDecodeType.
   */
  private DecodeType decodeType;
  private SurfaceHolder surfaceHolder;
  private String videoPath;
  Uri videoUri;
  Map<String, String> videoHeaders;
  private Dialog dialog;
  /**
   * The engine in use; createPlayer turns anything other than VITAMIO into DEFAULT, so AUTO lasts
   * here only until the first player is built.
   */
  private DecodeType playerType;
  PlayerInterface player;
  /**
   * Source index recorded on each channel switch and on a manual source change made through
   * changeSource with saveStep false.
   */
  private int savedSource;
  private long lastSwitchTime;
  String currentUrl, lastError = "";
  View loadingView;
  private ProgressBar loadingBar;
  FixedSurfaceView surfaceView;

  /**
   * When false, startPlay stops the player instead of playing, and onResumePlay does not replay.
   */
  private boolean networkOk = true;

  LiveChannelInfo currentChannel;

  long playTime = 0;

  /**
   * Holds a channel num, not a vid: the channel played before the current one, taken from
   * MyApp.backnumlist or from onChannelChanged. Zero means there is none to go back to.
   */
  private int backChannelVid;

  int retryCount = 0;
  private boolean switching = false;
  VitamioLoader vitamioLoader;

  private Handler uiHandler;

  LocalCache localCache = null;

  private int turnStep = 1;

  LiveUrlResolver urlProcessor = new LiveUrlResolver();

  LiveTypeInfo currentType;

  ExecutorService executor = Executors.newFixedThreadPool(3);

  /**
   * Silently does nothing until setUIhandler has supplied a handler.
   */
  private void sendUiMessage(int what, int arg1, int arg2, Object obj) {
    if (uiHandler != null) {
      Message msg = this.uiHandler.obtainMessage(what);
      msg.obj = obj;
      msg.arg1 = arg1;
      msg.arg2 = arg2;
      uiHandler.sendMessage(msg);
    }
  }

  public VideoViewLayout(Context context) {
    super(context);
    initView(context, null);
  }

  public VideoViewLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context, attrs);
  }

  public VideoViewLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initView(context, attrs);
  }

  private void initView(Context context, AttributeSet attrs) {
    decodeType = MyApp.getDecodeType();
    LayoutInflater.from(context).inflate(R.layout.videoview_layout, this);
    surfaceView = ((FixedSurfaceView) findViewById(R.id.videoview_video));

    DecodeType decodeType = MyApp.getDecodeType();

    // DEFAULT, VITAMIO and AUTO make the surface visible; any other type keeps the visibility set
    // in the layout.
    if (decodeType == DecodeType.DEFAULT) surfaceView.setVisibility(View.VISIBLE);
    else if (decodeType == DecodeType.VITAMIO) surfaceView.setVisibility(View.VISIBLE);
    else if (decodeType == DecodeType.AUTO) surfaceView.setVisibility(View.VISIBLE);
    this.loadingView = findViewById(R.id.title_loading_small);
    this.loadingBar = ((ProgressBar) findViewById(R.id.title_loading_small_bar));
    initPlayerController(decodeType);
  }

  private void playUri(Uri video, Map<String, String> headers) {
    this.videoUri = video;
    this.videoHeaders = headers;
    // Plays at once for DEFAULT or when MyApp.getVitamio422Downloaded() is true; otherwise it
    // posts RefreshTask to this view's queue instead.
    if ((this.decodeType == DecodeType.DEFAULT) || (MyApp.getVitamio422Downloaded()))
      playCurrent();
    else
      post(new RefreshTask(this));
  }

  private void initPlayerController(DecodeType type) {
    DebugLog.printMsg("-----initPlayerController---解码模式--》" + type);
    // Configures the holder only while no player exists. VITAMIO uses the RGBX_8888 pixel format,
    // and the other branches use push buffers.
    if (this.player == null) {
      if (type == DecodeType.VITAMIO) {
        this.surfaceHolder = this.surfaceView.getHolder();
        this.surfaceHolder.addCallback(this.surfaceCallback);
        this.surfaceHolder.setFormat(PixelFormat.RGBX_8888);
        this.playerType = DecodeType.VITAMIO;
      } else if (type == DecodeType.DEFAULT) {
        this.surfaceHolder = this.surfaceView.getHolder();
        this.surfaceHolder.addCallback(this.surfaceCallback);
        this.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        this.playerType = DecodeType.DEFAULT;
      } else {
        this.playerType = DecodeType.AUTO;
        this.surfaceHolder = this.surfaceView.getHolder();
        this.surfaceHolder.addCallback(this.surfaceCallback);
        this.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
      }
    }
  }

  void showStatus(boolean show, boolean long_time, String... args) 
  {
    // Only show reaches ControlVisibilityTask; long_time and args have no effect here.
    this.post(new ControlVisibilityTask(this, show));
  }

  private void switchChannel(LiveChannelInfo newChannel)
  {
    // With no channel, the model is asked to recover and its current channel is used instead. That
    // may still be null, which only logs.
    if (newChannel == null) {
      showMessageRes(R.string.channel_getting_err);
      ChannelListModel.getInstance().recoverEmptyType();
      newChannel = ChannelListModel.getInstance().getCurrentChannel();
    }

    this.currentChannel = newChannel;
    this.currentType = ChannelListModel.getInstance().getCurrentType();
    if (this.currentChannel != null) {
      this.savedSource = this.currentChannel.lastSource;
      // MyApp.backnumlist keeps the last two nums: with [5,7], switching to 9 gives [5,7,9], sets
      // backChannelVid to 7 and trims the list to [7,9].
      MyApp.backnumlist.add(Integer.valueOf(this.currentChannel.num));
      if (MyApp.backnumlist.size() > 1) {
        this.backChannelVid = ((Integer)MyApp.backnumlist.get(MyApp.backnumlist.size() - 2)).intValue();
        if (MyApp.backnumlist.size() > 2)
          MyApp.backnumlist.remove(0);
      }
      MyApp.AUTO_CHANGE_ENCODE_MODEL = true;
      playChannel();
      com.baidu.a.e.a(getContext(), "event_channel_switch", currentChannel.vname);
    }
    else
      DebugLog.printRedMsg("------curentChannel--null---->");
  }

  private void showMessage(String message)
  {
    post(new ShowToastTask(this, message));
  }

  /**
   * Message 104 with the state in arg1, dropped like sendUiMessage until setUIhandler has run.
   */
  final void sendSourceMessage(int state)
  {
    if (this.uiHandler == null) return;
    Message message = this.uiHandler.obtainMessage(104);
    message.arg1 = state;
    this.uiHandler.sendMessage(message);
  }

  final void showMessageRes(int resId)
  {
    showMessage(getResources().getString(resId));
  }

  final void onPlaybackError()
  {
    // The auth path moves to the next source index and replays. Otherwise the hasMessages check
    // keeps at most one KEY_PLAY_LINK in the queue and clears currentUrl before it runs.
    if (AuthManager.getInstance().isPlayback()) {
      if (this.currentChannel != null)
        this.currentChannel.lastSource += 1;
      playCurrentSource();
    } else if (!this.sourceSwitchHandler.hasMessages(KEY_PLAY_LINK)) {
      ErrorReporter.report(getContext(), "---eror!-->" + this.currentUrl);
      this.currentUrl = null;
      this.sourceSwitchHandler.removeMessages(KEY_PLAY_LINK);
      this.sourceSwitchHandler.sendEmptyMessage(KEY_PLAY_LINK);
    }
  }

  /**
   * When decodeType is set, it posts HideLoadingTask now and ShowLoadingTask 100 ms later; when it
   * is null nothing happens.
   */
  private synchronized void restartPlayback()
  {
    if (this.decodeType != null) {
      DecodeType temp = this.decodeType;
      if (this.decodeType == DecodeType.AUTO) {
        temp = this.playerType;
      }
      post(new HideLoadingTask(this));
      postDelayed(new ShowLoadingTask(this), 100L);
    }
  }

  /**
   * Builds or fetches the singleton for playerType, attaches it to the shared surface holder and
   * routes its events to playerHandler.
   */
  final void createPlayer() {
    if (this.playerType == DecodeType.VITAMIO) {
      this.player = VitamioPlayer.getInstance(getContext());
      this.player.setDisplay(this.surfaceHolder);
      this.playerType = DecodeType.VITAMIO;
    } else {
      this.player = PlayerController.getInstance();
      this.player.setDisplay(this.surfaceHolder);
      this.playerType = DecodeType.DEFAULT;
    }
    this.player.setEventHandler(this.playerHandler);
  }

  /**
   * Needs videoUri. It broadcasts a pause command to the music service, resets the live EPG, seek,
   * cookie and next-URL fields in MyApp to placeholders, zeroes playTime and then restarts
   * playback.
   */
  final void playCurrent() {
    if (this.videoUri != null) {
      Intent intent = new Intent("com.android.music.musicservicecommand");
      intent.putExtra("command", "pause");
      getContext().sendBroadcast(intent);
      MyApp.setLiveEpg("-");
      MyApp.setLiveSeek("0");
      MyApp.setLive_Cookie("-");
      MyApp.setLiveNextEpg("-");
      MyApp.setLiveNextUrl(MyApp.ErrorUrl);
      this.playTime = 0L;
      restartPlayback();
    }
  }

  /**
   * Flips only the running engine: VITAMIO becomes DEFAULT, and anything else becomes VITAMIO.
   * Because the change is temporary, decodeType stays as chosen.
   */
  final void toggleDecodeType()
  {
    DecodeType newType;
    if (this.playerType == DecodeType.VITAMIO) {
      newType = DecodeType.DEFAULT;
      showMessageRes(R.string.info_switch_to_default);
    } else {
      newType = DecodeType.VITAMIO;
      showMessageRes(R.string.info_switch_to_vitamio);
    }
    changeDecodeType(newType, true);
  }

  private SurfaceHolder.Callback surfaceCallback = new SurfaceCallback(this);

  final MediaEventHandler playerHandler = new MediaEventHandler(this, this);

  final SourceSwitchHandler sourceSwitchHandler = new SourceSwitchHandler(this, this);
  boolean playing = false;
  Runnable urlResolveTask = new UrlResolveTask(this);
  Runnable autoChangeEncodeTask = new AutoChangeEncodeTask(this);

  /**
   * Returns -1 for a null or empty currentUrl and 0 otherwise, after classifying the link by
   * prefix and rewriting currentUrl where needed.
   */
  final int prepareUrl() {
    int abort = 0;
    if ((this.currentUrl == null) || (TextUtils.isEmpty(this.currentUrl))) {
      abort = -1;
    } else {
      this.isP2p = this.currentUrl.startsWith("p2p:");
      if (this.isP2p)
      {
        MyApp.startP2p();
      }
      this.isLetvHttp = ((this.currentUrl != null) && (this.currentUrl.startsWith("letv0http")));
      boolean newEngineLink = (this.currentUrl != null) && (this.currentUrl.startsWith("http54"));
      if (this.isLetvHttp) {
        this.currentUrl = this.currentUrl.replace("letv0", "");
        // Leaving 54 mode for a letv link stops the p2p and letv services, clears the flag and
        // reinitialises letv.
        if (MyApp.is54Type) {
          MyApp.stopP2p();
          MyApp.is54Type = false;
          MyApp.stopLetv();
          MyApp.iniCodeLetv();
          System.out.println("----重新初始化p2p--服务＝＝＝＝》");
        }
      }
      // The is54Type flag makes p2p stop only on the first http54 link, not on each one that
      // follows.
      if ((!MyApp.is54Type) && (newEngineLink)) {
        MyApp.is54Type = true;
        MyApp.stopP2p();
        System.out.println("----重新初始化54---服务＝＝＝＝》");
      }
      if ((this.isLetvHttp) && (!MyApp.IsGiMiDevice))
        this.currentUrl = this.urlProcessor.resolveLink(this.currentUrl);
      // isLetvChannel is true for a letv link or when the channel name contains the fixed marker;
      // otherwise it is false.
      if (((this.currentChannel == null) || (!this.currentChannel.vname.contains("乐视"))) && (!this.isLetvHttp))
        this.isLetvChannel = false;
      else
        this.isLetvChannel = true;
    }
    return abort;
  }

  final void showVitamioDialog()
  {
    // Runs only when no dialog is showing and no loader is running, so repeated calls neither
    // stack dialogs nor start a second download.
    if (((this.dialog == null) || (!this.dialog.isShowing())) && ((this.vitamioLoader == null) || (!this.vitamioLoader.isRunning())))
    {
      String filePath = Vitamio.getLibraryPath(getContext());
      System.out.println("file-path" + filePath);
      this.vitamioLoader = new VitamioLoader(getContext(), LoaderType.VITAMIO,  filePath);
      ProgressCompleteListener listener = new ProgressCompleteListener(this);
      this.vitamioLoader.setListener(listener);
      this.vitamioLoader.start();

      int messageId = MyApp.getVitamioStatic() ? R.string.vitamio_dialog_message_static : R.string.qingchushuju;

      this.dialog = FileDownloader.createDialog(getContext(), R.string.vitamio_dialog_title_new,  messageId, R.string.pingdaoguanli, new DialogClickListener(this));
      this.dialog.show();
    }
  }

  private void setVideoPath(String url) {
    // An empty url replaces any pending KEY_PLAY_LINK with a fresh one instead of playing.
    if (TextUtils.isEmpty(url)) {
      this.sourceSwitchHandler.removeMessages(KEY_PLAY_LINK);
      this.sourceSwitchHandler.sendEmptyMessage(KEY_PLAY_LINK);
    } else {
      this.videoPath = url;
      // When MyApp.proxy is true, the URL is rewritten through MyApp.server.getProxyUrl before
      // parsing.
      setVideoURI(MyApp.proxy.booleanValue() ? Uri.parse(MyApp.server.getProxyUrl(url)) : Uri.parse(url));
    }
  }

  private void setVideoURI(Uri video) {
    playUri(video, null);
  }

  /**
   * Returns 1 when a player was rebuilt. It returns -1 when the type is unchanged, when the target
   * is AUTO (only recorded), or when there was no known previous type. When coming from AUTO, the
   * real playerType decides which singleton is destroyed. A temporary change is measured against
   * the type of the player in use (playerType), which an earlier temporary change has set.
   */
  public int changeDecodeType(DecodeType decodeType, boolean temporary) {
    if ((temporary ? this.playerType : this.decodeType) != decodeType) {
      DecodeType prevDecode = temporary ? this.playerType : this.decodeType;
      if (decodeType == DecodeType.AUTO) {
        this.decodeType = decodeType;
      } else {
        if (this.decodeType == DecodeType.AUTO) {
          prevDecode = this.playerType;
        }
        try {
          // A failure while stopping is logged and ignored so the old singleton is still
          // destroyed.
          if (this.player != null) this.player.stop();
        } catch (Exception e) {
          DebugLog.logException(e);
        }
        if (prevDecode == DecodeType.DEFAULT) {
          try {
            PlayerController.destroyInstance();
            this.player = null;
          } catch (Exception e) {
            DebugLog.logException(e);
          }
        } else if (prevDecode == DecodeType.VITAMIO) {
          try {
            VitamioPlayer.destroyInstance();
            this.player = null;
          } catch (Exception e) {
            DebugLog.logException(e);
          }
        } else if (this.decodeType == DecodeType.AUTO) {
          return -1;
        }
        initPlayerController(decodeType);
        createPlayer();
        if (DebugLog.enabled)
          Log.w(TAG, "change decode type " + this.decodeType.toString() + " -> " + decodeType.toString());
        // A temporary change leaves decodeType alone, so the settings mode survives
        // toggleDecodeType.
        if (!temporary) this.decodeType = decodeType;
        // With no known path it cancels the start and queues link resolution; otherwise it replays
        // the same path on the new player.
        if (TextUtils.isEmpty(this.videoPath)) {
          this.sourceSwitchHandler.removeMessages(1000);
          this.sourceSwitchHandler.removeMessages(KEY_PLAY_LINK);
          this.sourceSwitchHandler.sendEmptyMessage(KEY_PLAY_LINK);
        } else {
          startPlay(this.videoPath);
        }

        return 1;
      }

    }

    return -1;
  }
  /**
   * Resets retries and videoPath, cancels queued start and resolve messages and stops the resolver
   * before resolving the URL of the current source.
   */
  public void playChannel()
  {
    if (this.currentChannel == null) {
      showMessageRes(R.string.channel_invalid_channel);
    } else {
        if (this.localCache == null) {
          this.localCache = new LocalCache(getContext());
        }
        this.retryCount = 0;
        this.videoPath = null;
        this.sourceSwitchHandler.removeMessages(1000);
        this.sourceSwitchHandler.removeMessages(KEY_PLAY_LINK);
        this.urlProcessor.stop();
        if (AuthManager.getInstance().isPlayback()) {
          AuthManager.getInstance().setPlayback(false);
          // Message 103 tells the outside handler that playback mode has ended.
          sendUiMessage(103, 0, 0, null);
        }
        // The bounds are exclusive: vid 4750 sends 100 with the listening text, while vid 4700 or
        // 4800 sends 101.
        if ((this.currentChannel.vid > 4700) && (this.currentChannel.vid < 4800)) {
          Log.i(TAG, "current is live radio");
          sendUiMessage(100, 0, 0, "您正在收听的是：" + this.currentChannel.vname);
        } else {
          Log.i(TAG, "current is live video!");
          sendUiMessage(101, 0, 0, null);//直播
        }
        this.currentUrl = this.currentChannel.getSourceUrl(this.currentChannel.lastSource);
        this.currentUrl = this.urlProcessor.decodeUrl(this.currentUrl);
        if (this.player != null) this.player.reset();
        if (TextUtils.isEmpty(this.currentUrl)) {
          // An empty URL skips the start and queues link resolution after 100 ms.
          this.sourceSwitchHandler.sendEmptyMessageDelayed(KEY_PLAY_LINK, 100L);
        } else {
          // A non-empty URL sends 104 with arg1 0 and then message 1000 after 300 ms.
          sendSourceMessage(0);
          boolean letv = (this.currentUrl != null) && (this.currentUrl.startsWith("letv0http"));
          // the first letv link gets a longer start delay
          if ((this.localCache.isShown(LocalCache.KEY_FIRST_LETV)) && (letv)) {
            this.localCache.saveFlag(LocalCache.KEY_FIRST_LETV, false);
            this.sourceSwitchHandler.sendEmptyMessageDelayed(1000, 3500L);
          } else {
            this.sourceSwitchHandler.sendEmptyMessageDelayed(1000, 300L);
          }
          if (!this.isP2p) {
          }
        }
    }
  }

  /**
   * Moves the model's index to nextIndex before playing; playChannelInfo's 600 ms rule still
   * applies.
   */
  public void switchChannelByIndex(int nextIndex) {
    LiveChannelInfo channel = ChannelListModel.getInstance().getChannel(nextIndex);
    ChannelListModel.getInstance().setChannelIndex(nextIndex);
    playChannelInfo(channel);
  }

  /**
   * Example: with 3 sources, lastSource 2 and step 1 wraps to 0, while lastSource 0 and step -1
   * gives -1 and jumps to 2. Any negative result goes to the last source. In playback mode it
   * replays through playCurrentSource even with one source. Otherwise it needs at least two
   * sources and goes through playChannel; one source shows the playnext message, and none does
   * nothing.
   */
  public void changeSource(int step, boolean saveStep) {
    LiveChannelInfo curChannel = this.currentChannel;
    int sources = curChannel.getSourceNum();
    if (AuthManager.getInstance().isPlayback()) {
      int lastSource = curChannel.lastSource + step;
      if (lastSource < 0) curChannel.lastSource = (sources - 1);
      else curChannel.lastSource = (lastSource % sources);
      if (!saveStep) {
        this.turnStep = step;
        this.savedSource = curChannel.lastSource;
      }
      playCurrentSource();
    } else if (sources > 1) {
      int lastSource = curChannel.lastSource + step;
      if (lastSource < 0) curChannel.lastSource = (sources - 1);
      else curChannel.lastSource = (lastSource % sources);
      if (!saveStep) {
        this.turnStep = step;
        this.savedSource = curChannel.lastSource;
      }
      playChannel();
    }
    else if(sources==1){

      showMessageRes(R.string.playnext);

    }
  }

  public void playChannelInfo(LiveChannelInfo channel) {
    // switches closer than 600 ms to the previous one are ignored
    if (System.currentTimeMillis() - this.lastSwitchTime < 600L) {
    } else {
      this.switching = false;
      switchChannel(channel);
    }
    // The time is stored even for ignored calls, so a burst of switches keeps being ignored until
    // 600 ms pass with no call.
    this.lastSwitchTime = System.currentTimeMillis();
  }

  /**
   * Does nothing while no player exists.
   */
  public void startPlay(String url) {
    if (this.player != null) {
      if (!this.networkOk) {
        this.player.stop();
        showStatus(false, true, new String[] { "网络异常" });
      } else {
        // A URL containing the fixed host shows the LivePlayerNew overlay, and any other URL hides
        // it, both through playerHandler and only when LivePlayerNew.instance exists.
        if ((!TextUtils.isEmpty(url)) && (url.toLowerCase().indexOf("http://hqgwqgdq.vdnplus.com") > -1)) {
          if (LivePlayerNew.instance != null)
            this.playerHandler.post(new ShowLivePlayerTask(this));
        }
        else if (LivePlayerNew.instance != null) {
          this.playerHandler.post(new HideLivePlayerTask(this));
        }
        DebugLog.printMsg("startPlay-->" + url);
        showStatus(true, true, new String[] { "即将播放" });
        setVideoPath(url);
      }
    }
  }

  /**
   * channel and index are not used; the back channel comes from ChannelManager's num for vid, and
   * playback switches to the model's current channel.
   */
  public void onChannelChanged(String channel, int index, int vid) {
    this.backChannelVid = ChannelManager.getInstance(getContext()).getChannelById(vid).num;
    switchChannel(ChannelListModel.getInstance().getCurrentChannel());
  }

  public void setNetworkOk(boolean networkOk) {
    this.networkOk = networkOk;
  }

  public void checkBackChannel() {
    // Going back happens only for a positive num that names a channel different from the current
    // one.
    if (this.backChannelVid > 0) {
      LiveChannelInfo channel = ChannelListModel.getInstance().fetchChannel(this.backChannelVid);
      if ((channel != null) && 
        (this.currentChannel != null) && (this.currentChannel.vid != channel.vid)) {
        // The model is told to play the channel before the local switch, which is still subject to
        // the 600 ms rule.
        ChannelListModel.getInstance().playChannel(channel, null);
        playChannelInfo(channel);
      }
    }
  }

  public void changeTurn(int step)
  {
    // Moves the model's selection by step in the mode from MyApp.getTurn(), then plays whatever
    // the model now holds as current.
    ChannelListModel.getInstance().moveSelection(MyApp.getTurn(), step);
    switchChannel(ChannelListModel.getInstance().getCurrentChannel());
  }

  public void refreshCurrentChannel()
  {
    this.currentChannel = ChannelListModel.getInstance().getCurrentChannel();
  }

  public void changeSourceNext(int step)
  {
    changeSource(step, false);
  }

  public void refreshCurrentType() {
    this.currentType = ChannelListModel.getInstance().getCurrentType();
  }

  public void playCurrentSource() {
    try {
      sendUiMessage(104, 0, 0, null);
      this.currentUrl = this.currentChannel.getSourceUrl(this.currentChannel.lastSource);
      if (StringUtils.isEmpty(this.currentUrl)) {
        showMessageRes(R.string.netstop);
      } else {
        // Message 106 carries a one-based position: lastSource 1 of 3 sources ends in "2/3".
        // Failures such as a null currentChannel are logged.
        sendUiMessage(106, 0, 0, getContext().getString(R.string.open) + (this.currentChannel.lastSource + 1) + "/" + this.currentChannel.getSourceNum());
        startPlay(this.currentUrl);
      }
    } catch (Exception e) {
      DebugLog.logException(e);
    }
  }

  public void onResumePlay() {
    this.switching = false;
    if (this.player != null) {
      // Reattaches playerHandler because stopPlayback detaches it.
      this.player.setEventHandler(this.playerHandler);
    }
    // A paused player resumes in place; otherwise the whole channel is replayed, either way only
    // when the network is up.
    if ((this.player != null) && (this.player.isPaused())) {
      if (this.networkOk) {
        Log.d(TAG, "continue play....");
        showStatus(false, false, new String[0]);
        this.player.start();
      } else {
        showStatus(false, true, new String[] { "网络异常" });
      }
    } else {
      Log.d(TAG, "on resume, replay current channel.");
      if (this.networkOk)
        playChannel();
      else
       showStatus(false, true, new String[] { "网络异常" });
    }
  }

  public void stopPlayback()
  {
    this.sourceSwitchHandler.removeMessages(1000);
    this.sourceSwitchHandler.removeMessages(KEY_PLAY_LINK);
    if (this.player != null) {
      // The handler is detached before stop and release so those calls send no events back to this
      // view.
      this.player.setEventHandler(null);
      this.player.stop();
      this.player.release();
    }
  }

  /**
   * Computes the next index without changing lastSource: with 3 sources and lastSource 2 it
   * returns 0.
   */
  public int getAutoChangeSourceId() {
    int sourceNum = this.currentChannel.getSourceNum();
    int nextSource = this.currentChannel.lastSource + 1;

    if (nextSource >= sourceNum) nextSource = 0;
    else if (nextSource < 0) nextSource = sourceNum - 1;
    return nextSource;
  }

  public LiveChannelInfo getCurrentChannel() {
    return this.currentChannel;
  }

  public LiveTypeInfo getCurrentType() {
    return this.currentType;
  }

  /**
   * Shuts down the executor, cancels any toast, drops the loader and dialog and releases the
   * player, logging any failure.
   */
  public void release() {
    try {
      this.executor.shutdown();
      ToastUtil.cancelToast();
      this.vitamioLoader = null;
      this.dialog = null;
      releasePlayer();
    } catch (Exception e) {
      DebugLog.logException(e);
    }
  }

  public void releasePlayer() {
    if (this.player != null) {
      this.player.release();
      // Clears the shared PlayerInterface instance as well, so the next createPlayer builds a
      // fresh one.
      PlayerInterface.clearInstance();
      this.player = null;
    }
  }

  /**
   * Sizes the surface from the window's visible frame and MyApp.getTvScale(). It returns early
   * while the screen or video size is unknown, and an unmatched scale string keeps the current
   * size.
   */
  public void adjustVideoLayout() {
    Rect frame = new Rect();
    getWindowVisibleDisplayFrame(frame);

    float screenHeight = frame.bottom - frame.top;
    float screenWidth = frame.right - frame.left;
    if ((screenHeight <= 0.0D) || (screenWidth <= 0.0D) || (this.player == null) || (this.player.getVideoWidth() <= 0.0D) || (this.player.getVideoHeight() <= 0.0D)) {
      return;
    }
    float videoWidth = this.player.getVideoWidth();
    float videoHeight = this.player.getVideoHeight();

    Log.d(TAG, "Screen = " + screenWidth + ":" + screenHeight);
    Log.d(TAG, "Video = " + videoWidth + ":" + videoHeight);
    FixedSurfaceView surface = this.surfaceView;
    ViewGroup.LayoutParams params = surface.getLayoutParams();
    if (MyApp.getTvScale().equals("quanping")) {
      params.height = (int)screenHeight;
      params.width = (int)screenWidth;
    } else if (MyApp.getTvScale().equals("4X3")) {
      // On a 1920x1080 frame the ratio 1.78 is at least 4:3, so height stays 1080 and width
      // becomes 1440.
      if (screenWidth / screenHeight >= 1.3333333333333333) {
        params.height = (int)screenHeight;
        params.width = ((int)(4.0F * screenHeight / 3.0F));
      } else {
        params.width = ((int)screenWidth);
        params.height = ((int)(screenWidth * 3.0F / 4.0F));
      }
      Log.i(TAG, "A_4X3 === " + params.width + ":" + params.height);
    } else if (MyApp.getTvScale().equals("16X9")) {
      if (screenWidth / screenHeight >= 1.7777777777777777) {
        params.height = (int)screenHeight;
        params.width = ((int)(16.0F * screenHeight / 9.0F));
      } else {
        params.width = ((int)screenWidth);
        params.height = ((int)(screenWidth * 9.0F / 16.0F));
      }
      Log.i(TAG, "A_16X9 === " + params.width + ":" + params.height);
    } else if (MyApp.getTvScale().equals("yuanshi")) {
      // A 720x576 video (1.25) on a 1920x1080 frame keeps height 1080 and gets width 720*1080/576
      // = 1350.
      if (screenWidth / screenHeight >= videoWidth / videoHeight) {
        params.height = ((int)screenHeight);
        params.width = ((int)(videoWidth * screenHeight / videoHeight));
      } else {
        params.width = ((int)screenWidth);
        params.height = ((int)(screenWidth * videoHeight / videoWidth));
      }
      Log.i(TAG, "A_DEFALT === " + params.width + ":" + params.height);
    }
    surface.setLayoutParams(params);
  }

  /**
   * Replaces the channel's source list with urls and restarts from the first one; failures, for
   * example with no channel, are logged.
   */
  public void setToPlayBack(String[] urls) {
    try {
      this.currentChannel.liveSources = urls;
      this.currentChannel.lastSource = 0;
      playCurrentSource();
    } catch (Exception e) {
      DebugLog.logException(e);
    }
  }

  /**
   * Until this is called, status messages 100 to 106 are dropped.
   */
  public void setUIhandler(Handler handler) {
    this.uiHandler = handler;
  }
}

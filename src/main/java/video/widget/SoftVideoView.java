/*
 * A SurfaceView that plays a URI through a Vitamio MediaPlayer and exposes it as a
 * MediaController.MediaPlayerControl. openVideo starts VitamioOpenTask on a new thread, which
 * builds the player and posts PrepareTask to mainHandler; PreparedListener then starts playback
 * once the surface matches the video size. The listener classes share this view's package-private
 * fields: currentState records where the player is, targetState records what start() or pause()
 * asked for, and seekWhenPrepared holds a seek until the player is ready. In segmented mode,
 * positions and seeks are mapped across segmentUris using segmentDurations.
 */
package video.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;

import app.http.MyApp;

import io.vov.vitamio.MediaPlayer;

import java.util.HashMap;
import java.util.Map;

public class SoftVideoView extends SurfaceView implements MediaController.MediaPlayerControl {
    private static final String TAG = "SoftVideoView";
    /**
     * Length in milliseconds of each segment, matched by index to segmentUris; summed by
     * getCurrentPosition, getDuration and seekTo.
     */
    private int[] segmentDurations;
    Uri[] segmentUris;
    /**
     * Index into segmentUris of the segment now loaded; CompletionListener and seekTo change it.
     */
    int currentSegment;
    boolean segmented = false;
    Context context;

    /**
     * Video size from the player, 0 until known; onMeasure, adjustLayout and the prepare and
     * surface checks read it.
     */
    int videoWidth;
    int videoHeight;

    /**
     * Last surface size from surfaceChanged, compared with the video size before playback starts.
     */
    int surfaceWidth;
    int surfaceHeight;

    MediaController mediaController;
    /**
     * The app's own callbacks, called by the internal listener objects below after they update
     * this view.
     */
    MediaPlayer.OnCompletionListener completionCallback;
    MediaPlayer.OnPreparedListener preparedCallback;
    MediaPlayer.OnErrorListener errorCallback;
    MediaPlayer.OnInfoListener infoCallback;
    /**
     * Player progress as the listeners and control methods set it: 0 after release, 1 while
     * preparing, 2 when prepared, 3 after start, 4 after pause, 5 at completion, -1 on error.
     */
    int currentState = 0;
    /**
     * Set by start(), pause(), completion, errors and release; PreparedListener and surfaceChanged
     * start playback only when it is 3.
     */
    int targetState = 0;

    /**
     * Kept only for stopStream in stopPlayback; only setVideoPath sets it.
     */
    private String videoPath;

    Uri videoUri;
    /**
     * Main-thread handler for PrepareTask, the open timeout and segment restarts, since
     * VitamioOpenTask runs on its own thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    SurfaceHolder surfaceHolder = null;
    MediaPlayer mediaPlayer = null;
    /**
     * Cached total length; -1 makes getDuration ask again, and each open resets it.
     */
    int duration;
    int bufferPercentage;
    /**
     * Milliseconds to seek to once prepared; 0 means none, so a pending seek to 0 is not kept.
     */
    int seekWhenPrepared;
    private Handler eventHandler;
    /**
     * Only reported to scaleChangeListener on the scale key; this view does not otherwise read it.
     */
    private int defaultScale = 0;
    private ScaleChangeListener scaleChangeListener;

    boolean canPause;
    boolean canSeekBackward;
    boolean canSeekForward;
    /**
     * Request headers for the data source; null makes buildHeaders derive them from MyApp.
     */
    Map<String, String> headers;

    /**
     * Internal player listeners, created with the view and attached to each new player by
     * VitamioOpenTask.
     */
    MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new VideoViewSizeListener(this);

    MediaPlayer.OnPreparedListener preparedListener = new PreparedListener(this);

    MediaPlayer.OnCompletionListener completionListener = new CompletionListener(this);

    MediaPlayer.OnErrorListener errorListener = new ErrorListener(this);

    MediaPlayer.OnBufferingUpdateListener bufferingListener = new BufferingListener(this);

    MediaPlayer.OnSeekCompleteListener seekCompleteCallback;
    MediaPlayer.OnSeekCompleteListener seekCompleteListener = new SeekCompleteListener(this);

    SurfaceHolder.Callback surfaceCallback = new SurfaceHolderCallback(this);
    /**
     * While false, seekTo maps a total time onto a segment; seekTo sets it true, and
     * SeekCompleteListener clears it in segmented mode.
     */
    boolean segmentSeekDone = true;
    Runnable openTimeoutTask = new OpenTimeoutTask(this);

    MediaPlayer.OnInfoListener infoListener = new InfoListener(this);

    /**
     * eventHandler receives the status message from releasePlayer, so it must not be null.
     */
    public SoftVideoView(Context context, Handler eventHandler) {
        super(context);
        this.context = context;
        this.eventHandler = eventHandler;
        // Registers the surface callback that drives opening and release, and takes focus so key
        // events reach onKeyDown.
        initVideoView();
    }

    /**
     * Returns the given map unchanged when it is not null. Otherwise builds User-Mac, User-Key and
     * User-Ver headers from MyApp, then adds Referer, Cookie and Range by testing the URL against
     * MyApp's patterns with is_str.
     */
    Map<String, String> buildHeaders(String url, Map<String, String> headers) {
        if (headers == null) {
            headers = new HashMap<>();
            headers.put("User-Mac", MyApp.User_Mac);
            headers.put("User-Key", MyApp.get_livekey());
            headers.put("User-Ver", MyApp.User_Ver);
            // A '|' list holds entries tested in order; an 'a@b' entry sets Referer to b when
            // is_str(url, a) holds, and a plain entry sets it to the URL itself. A later match
            // overwrites an earlier Referer.
            if (MyApp.is_str(MyApp.Live_Referer, "|")) {
                String[] referers = MyApp.Live_Referer.split("\\|");
                int i = 0;
                while (i < referers.length) {
                    String entry = referers[i];
                    if (MyApp.is_str(entry, "@")) {
                        String[] parts = entry.split("@");
                        if (MyApp.is_str(url, parts[0])) {
                            headers.put("Referer", parts[1]);
                        }
                    } else {
                        if (MyApp.is_str(url, entry)) {
                            headers.put("Referer", url);
                        }
                    }
                    i += 1;
                }
            } else if (MyApp.is_str(MyApp.Live_Referer, "@")) {
                String[] parts = MyApp.Live_Referer.split("@");
                if (MyApp.is_str(url, parts[0])) {
                    headers.put("Referer", parts[1]);
                }
            } else if (MyApp.is_str(url, MyApp.Live_Referer)) {
                headers.put("Referer", url);
            }
            if (MyApp.LiveCookie != null) {
                if (!"-".equals(MyApp.LiveCookie)) {
                    headers.put("Cookie", MyApp.LiveCookie);
                }
            }
            // The first matching Live_Range pattern adds the Range header and returns at once.
            // When none matches, the single-pattern check below is skipped. "-" disables Range.
            if (!"-".equals(MyApp.Live_Range) && MyApp.is_str(MyApp.Live_Range, "|")) {
                String[] ranges = MyApp.Live_Range.split("\\|");
                int i = 0;
                while (i < ranges.length) {
                    if (MyApp.is_str(url, ranges[i])) {
                        headers.put("Range", "bytes=");
                        return headers;
                    }
                    i += 1;
                }
                return headers;
            }
            if (!"-".equals(MyApp.Live_Range) && MyApp.is_str(url, MyApp.Live_Range)) {
                headers.put("Range", "bytes=");
            }
        }
        return headers;
    }

    /**
     * Tears down the player. clearTarget true also clears targetState, so surfaceChanged will not
     * restart playback on a new surface.
     */
    final void releasePlayer(boolean clearTarget) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.reset();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
            this.currentState = 0;
            if (clearTarget) {
                this.targetState = 0;
            }
        }
        // Runs even with no player, so a pending timeout is dropped on every release.
        this.mainHandler.removeCallbacks(this.openTimeoutTask);
        // Sent on every call, including when there was no player to release.
        this.eventHandler.sendMessage(this.eventHandler.obtainMessage(11, 2, 0));
    }

    private void initVideoView() {
        this.videoWidth = 0;
        this.videoHeight = 0;
        getHolder().addCallback(this.surfaceCallback);
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        this.currentState = 0;
        this.targetState = 0;
    }

    /**
     * Does nothing until both a URI and a surface exist; setVideo and surfaceCreated each call it,
     * so whichever comes second opens the video.
     */
    final void openVideo() {
        if ((this.videoUri == null) || (this.surfaceHolder == null)) {
            return;
        }
        Intent intent = new Intent("com.android.music.musicservicecommand");
        intent.putExtra("command", "pause");
        this.context.sendBroadcast(intent);
        // The old player is released on the calling thread before the new thread starts.
        if (this.mediaPlayer != null) {
            this.mediaPlayer.reset();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        // Player creation and setDataSource run on this new thread; PrepareTask brings the
        // remaining steps back to the main thread.
        new Thread(new VitamioOpenTask(this)).start();
    }

    /**
     * Needs both a player and a controller, so PrepareTask calls it again once a player exists;
     * the controller stays disabled until playback state.
     */
    final void attachMediaController() {
        if ((this.mediaPlayer == null) || (this.mediaController == null)) {
            return;
        }
        this.mediaController.setMediaPlayer(this);
        View anchor = (getParent() instanceof View) ? (View) getParent() : this;
        this.mediaController.setAnchorView(anchor);
        this.mediaController.setEnabled(isInPlaybackState());
    }

    private void toggleMediaController() {
        if (this.mediaController.isShowing()) {
            this.mediaController.hide();
            return;
        }
        this.mediaController.show();
    }

    @Override
    public boolean canPause() {
        return this.canPause;
    }

    @Override
    public boolean canSeekBackward() {
        return this.canSeekBackward;
    }

    @Override
    public boolean canSeekForward() {
        return this.canSeekForward;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public int getBufferPercentage() {
        // Reports 0 when no player exists, since bufferPercentage keeps its last value until the
        // next open resets it.
        if (this.mediaPlayer != null)
            return this.bufferPercentage;
        return 0;
    }

    /**
     * Returns 0 outside playback state. In segmented mode it adds the durations of all earlier
     * segments: with durations 60000 and 45000 and the player at 5000 in segment 1, the result is
     * 65000.
     */
    @Override
    public int getCurrentPosition() {
        int position = 0;
        if (isInPlaybackState()) {
            if (segmented) {
                int i = 0;
                int finished = 0;
                while (i < this.currentSegment) {
                    finished += this.segmentDurations[i];
                    i++;
                }
                position = (int) (finished + this.mediaPlayer.getCurrentPosition());
            } else {
                position = (int) this.mediaPlayer.getCurrentPosition();
            }
        }
        return position;
    }

    /**
     * Caches the first positive length. Outside playback state it returns -1 and clears the cache;
     * segmented mode returns the sum of segmentDurations; otherwise it asks the player.
     */
    @Override
    public int getDuration() {
        if (isInPlaybackState()) {
            if (this.duration > 0)
                return this.duration;
            if (segmented) {
                this.duration = 0;
                for (int i = 0; ; i++) {
                    if (i >= this.segmentDurations.length)
                        return this.duration;
                    this.duration = (this.duration + this.segmentDurations[i]);
                }
            }
            // A 0 from the player does not count as cached, so later calls ask again.
            this.duration = ((int) this.mediaPlayer.getDuration());
            return this.duration;
        }
        this.duration = -1;
        return this.duration;
    }

    @Override
    public boolean isPlaying() {
        // Checks playback state first, so mediaPlayer is not dereferenced while null.
        return (isInPlaybackState()) && (this.mediaPlayer.isPlaying());
    }

    /**
     * True when a player exists and the state is none of 0, 1 or -1, that is, after preparation.
     */
    public boolean isInPlaybackState() {
        return (this.mediaPlayer != null) && (this.currentState != -1) && (this.currentState != 0) && (this.currentState != 1);
    }

    /**
     * Resizes the view inside the window's visible frame by the mode from MyApp.getTvScale,
     * fitting the chosen aspect ratio within the frame. Unknown modes leave the layout unchanged.
     */
    public void adjustLayout() {
        if (this.getWindowToken() == null) {
            return;
        }
        Rect visibleRect = new Rect();
        this.getWindowVisibleDisplayFrame(visibleRect);
        Log.d(TAG, "Rect = " + visibleRect.top + ":" + visibleRect.bottom + ":" + visibleRect.left + ":"
                + visibleRect.right);
        double diplayHeight = visibleRect.bottom - visibleRect.top;
        double diplayWidth = visibleRect.right - visibleRect.left;
        Log.d(TAG, "diplay = " + diplayWidth + ":" + diplayHeight);
        // An empty frame or an unknown video size leaves the layout as it is.
        if (diplayHeight <= 0 || diplayWidth <= 0) {
            return;
        }
        if (this.videoHeight <= 0 || this.videoWidth <= 0) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        if (MyApp.getTvScale().equals("quanping")) {
            layoutParams.height = (int) diplayHeight;
            layoutParams.width = (int) diplayWidth;
            this.setLayoutParams(layoutParams);
        } else if (MyApp.getTvScale().equals("4X3")) {
            // A frame wider than 4:3 keeps full height: a 1920 by 1080 frame gives 1440 by 1080; a
            // narrower frame keeps full width.
            if (diplayWidth / diplayHeight >= 4d / 3d) {
                layoutParams.height = (int) diplayHeight;
                layoutParams.width = (int) (diplayHeight * 4d / 3d);
            } else {
                layoutParams.width = (int) diplayWidth;
                layoutParams.height = (int) (diplayWidth * 3d / 4d);
            }
            Log.i(TAG, "A_4X3 === " + layoutParams.width + ":" + layoutParams.height);
            this.setLayoutParams(layoutParams);
        } else if (MyApp.getTvScale().equals("16X9")) {
            // Same fit for 16:9: a 1280 by 1024 frame is narrower, so it gives 1280 by 720.
            if (diplayWidth / diplayHeight >= 16d / 9d) {
                layoutParams.height = (int) diplayHeight;
                layoutParams.width = (int) (diplayHeight * 16d / 9d);
            } else {
                layoutParams.width = (int) diplayWidth;
                layoutParams.height = (int) (diplayWidth * 9d / 16d);
            }
            Log.i(TAG, "A_16X9 === " + layoutParams.width + ":" + layoutParams.height);
            this.setLayoutParams(layoutParams);
        } else if (MyApp.getTvScale().equals("yuanshi")) {
            // Uses the video's own aspect: a 720 by 576 video in a 1920 by 1080 frame gives 1350
            // by 1080.
            if (diplayWidth / diplayHeight >= ((double) this.videoWidth / this.videoHeight)) {
                layoutParams.height = (int) diplayHeight;
                layoutParams.width = (int) (diplayHeight * this.videoWidth / this.videoHeight);
            } else {
                layoutParams.width = (int) diplayWidth;
                layoutParams.height = (int) (diplayWidth * this.videoHeight / this.videoWidth);
            }
            Log.i(TAG, "A_DEFALT === " + layoutParams.width + ":" + layoutParams.height);

            this.setLayoutParams(layoutParams);
        }
    }

    /**
     * Handles media keys only in playback state with a controller; back, volume, menu and call
     * keys always go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isKeyCodeSupported = (keyCode != KeyEvent.KEYCODE_BACK) && (keyCode != KeyEvent.KEYCODE_VOLUME_UP)
                && (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) && (keyCode != KeyEvent.KEYCODE_VOLUME_MUTE)
                && (keyCode != KeyEvent.KEYCODE_MENU)
                && (keyCode != KeyEvent.KEYCODE_CALL) && (keyCode != KeyEvent.KEYCODE_ENDCALL);
        if ((isInPlaybackState()) && isKeyCodeSupported && (this.mediaController != null)) {
            // Play/pause and headset hook toggle playback, showing the controller while paused and
            // hiding it while playing.
            if ((keyCode == KeyEvent.KEYCODE_HEADSETHOOK)
                    || (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)) {
                if (this.mediaPlayer.isPlaying()) {
                    pause();
                    this.mediaController.show();
                } else {
                    start();
                    this.mediaController.hide();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
                if (!this.mediaPlayer.isPlaying()) {
                    start();
                    this.mediaController.hide();
                }
                return true;
            } else if ((keyCode == KeyEvent.KEYCODE_MEDIA_STOP) || (keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE)) {
                if (this.mediaPlayer.isPlaying()) {
                    pause();
                    this.mediaController.show();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_PROG_YELLOW) {
                // remote key that switches the picture scale
                adjustLayout();
                if (this.scaleChangeListener != null)
                    this.scaleChangeListener.onScaleChange(this.defaultScale);
                return true;
            } else {
                // Any other handled key toggles the controller and still reaches the superclass.
                toggleMediaController();
            }
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Uses the video size as the preferred size; getDefaultSize returns it only for an UNSPECIFIED
     * spec and the spec size otherwise.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(this.videoWidth, widthMeasureSpec);
        int height = getDefaultSize(this.videoHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * Returns false, so the touch is not consumed and later events of the gesture are not
     * delivered here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if ((isInPlaybackState()) && (this.mediaController != null))
            toggleMediaController();
        return false;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        if ((isInPlaybackState()) && (this.mediaController != null))
            toggleMediaController();
        return false;
    }

    /**
     * targetState becomes 4 even before preparation, so PreparedListener and surfaceChanged will
     * not start playback.
     */
    @Override
    public void pause() {
        if ((isInPlaybackState()) && (this.mediaPlayer.isPlaying())) {
            this.mediaPlayer.pause();
            this.currentState = 4;
        }
        this.targetState = 4;
    }

    /**
     * Ignores values of 0 or less. On the plain path, a seek made outside playback state is kept
     * in seekWhenPrepared for PreparedListener to apply.
     */
    @Override
    public void seekTo(int msec) {
        if (msec > 0) {
            Log.d(TAG, "msec = " + msec);
            // Subtracts segment lengths until the remainder goes negative, then adds the last one
            // back: with 60000 and 45000, msec 70000 lands in segment 1 at 10000. A time past the
            // last segment returns without seeking.
            if (!this.segmentSeekDone)
                for (int i = 0; ; i++) {
                    if (i >= this.segmentDurations.length)
                        return;
                    msec -= this.segmentDurations[i];
                    if (msec < 0) {
                        msec = msec + this.segmentDurations[i];
                        this.segmentSeekDone = true;
                        // In the same segment it seeks the live player; for another segment it
                        // switches the URI and reopens on the main thread, seeking after
                        // preparation.
                        if (this.currentSegment == i) {
                            this.mediaPlayer.seekTo(msec);
                            this.seekWhenPrepared = 0;
                            return;
                        } else {
                            this.currentSegment = i;
                            this.videoUri = this.segmentUris[i];
                            this.seekWhenPrepared = msec;
                            Log.d(TAG, "mSeekWhenPrepared = " + this.seekWhenPrepared);
                            this.mainHandler.post(new SeekRestartTask(this));
                            return;
                        }
                    }
                }
            if (isInPlaybackState()) {
                this.mediaPlayer.seekTo(msec);
                this.seekWhenPrepared = 0;
                return;
            }
            this.seekWhenPrepared = msec;
            Log.d(TAG, "mSeekWhenPrepared = " + this.seekWhenPrepared);
        }
    }

    public void setDefaultScale(int scale) {
        this.defaultScale = scale;
    }

    public void setMediaController(MediaController controller) {
        if (this.mediaController != null)
            this.mediaController.hide();
        this.mediaController = controller;
        attachMediaController();
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
    }

    public void setOnChangScaleListener(ScaleChangeListener listener) {
        this.scaleChangeListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        this.completionCallback = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        this.errorCallback = listener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        this.infoCallback = listener;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        this.preparedCallback = listener;
    }

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener) {
        this.seekCompleteCallback = listener;
    }

    /**
     * Keeps the raw path for stopPlayback before opening it as a URI.
     */
    public void setVideoPath(String path) {
        this.videoPath = path;
        setVideoURI(Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        setVideo(uri, null);
    }

    /**
     * Leaves segmented mode and clears any pending seek. Null headers make buildHeaders derive
     * the headers.
     */
    public void setVideo(Uri uri, Map<String, String> headers) {
        this.videoUri = uri;
        this.headers = headers;
        this.seekWhenPrepared = 0;
        this.segmented = false;
        openVideo();
        requestLayout();
        invalidate();
    }

    /**
     * Records targetState 3 even before preparation, so PreparedListener or surfaceChanged starts
     * playback later.
     */
    @Override
    public void start() {
        if (isInPlaybackState()) {
            this.mediaPlayer.start();
            this.currentState = 3;
        }
        this.targetState = 3;
    }

    /**
     * Stops the stream only if playback had begun, then releases the player and clears both
     * states; does nothing without a player.
     */
    public void stopPlayback() {
        if (this.mediaPlayer != null) {
            if (isInPlaybackState()) {
                this.mediaPlayer.stop();
                com.forcetech.android.P2pStreamResolver.stopStream(this.videoPath);
            }
            this.mediaPlayer.release();
            this.mediaPlayer = null;
            this.currentState = 0;
            this.targetState = 0;
        }
    }
}

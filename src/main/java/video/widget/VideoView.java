/*
 * Plays one stream through android.media.MediaPlayer on its own surface and tracks where the
 * player is against where the caller wants it. setVideoPath stores the URI and calls openVideo,
 * which needs both a URI and a live surface, drops any old player and starts SystemOpenTask to
 * build a new one. onPrepared moves currentState to 2 and starts playback if start() was already
 * asked for, so start may come before preparation ends. Destroying the surface, an error,
 * stopVideo and stopPlayback all tear the player down.
 */
package video.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import app.http.MyApp;

import java.util.HashMap;
import java.util.Map;

/**
 * android.media.MediaPlayer counterpart of SoftVideoView, for the hard decoder. currentState and
 * targetState use -1 error, 0 idle, 1 preparing, 2 prepared, 3 started and 5 completed.
 */
public class VideoView extends SurfaceView {
    private static final String TAG = "HardVideoView";
    Context context;

    /**
     * Zero until onPrepared reads them from the player; applyScale returns early while either is
     * still zero.
     */
    int videoWidth;
    int videoHeight;

    /**
     * Caller listeners set through the setters; the internal listeners below update the state
     * first and then forward to them when they are set.
     */
    MediaPlayer.OnCompletionListener completionCallback;
    MediaPlayer.OnPreparedListener preparedCallback;
    MediaPlayer.OnInfoListener infoCallback;
    /**
     * currentState is where the player is; targetState is where the caller wants it. Keeping them
     * apart lets a start() made during preparation take effect in onPrepared.
     */
    int currentState = 0;
    int targetState = 0;

    private String videoPath;

    Uri videoUri;
    /**
     * Bound to the main looper so work from the opening thread can be posted back to the UI
     * thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    SurfaceHolder surfaceHolder = null;
    MediaPlayer mediaPlayer = null;
    int duration;
    int bufferPercentage;
    private Handler eventHandler;
    Map<String, String> headers;

    MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new SystemVideoSizeListener(this);
    // Nothing seeks or reads the buffer percentage here, so SystemOpenTask sets these as null.
    MediaPlayer.OnSeekCompleteListener seekCompleteListener;
    MediaPlayer.OnBufferingUpdateListener bufferingListener;

    MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            currentState = 2;
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            // An audio-only stream reports 0x0, so the surface keeps its current size rather than
            // being fixed to zero.
            if (videoWidth != 0 && videoHeight != 0) {
                getHolder().setFixedSize(videoWidth, videoHeight);
            }
            if (preparedCallback != null) {
                preparedCallback.onPrepared(mp);
            }
            // targetState 3 means start() was called while the player was still preparing; it
            // takes effect now that isInPlaybackState is true.
            if (targetState == 3) {
                start();
            }
        }
    };

    MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // State 5 still counts as a playback state, so start() can be called on the completed
            // player.
            currentState = 5;
            targetState = 5;
            if (completionCallback != null) {
                completionCallback.onCompletion(mp);
            }
        }
    };

    MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Log.e("test", "on error hanppend!!!");
            currentState = -1;
            targetState = -1;
            // Returning true tells MediaPlayer the error was handled, so it does not go on to call
            // OnCompletion. targetState is already -1, so releasePlayer leaves it at -1.
            releasePlayer(false);
            return true;
        }
    };

    MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (infoCallback != null) {
                infoCallback.onInfo(mp, what, extra);
            }
            // Every info code is reported as handled, whether or not a caller listener is set.
            return true;
        }
    };

    SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            surfaceHolder = holder;
            // A path set before the surface existed left openVideo returning early; this call
            // opens it now.
            openVideo();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // The holder is cleared first so a later openVideo returns early.
            surfaceHolder = null;
            releasePlayer(true);
        }
    };

    /**
     * eventHandler receives the status message from releasePlayer, so it must not be null.
     */
    public VideoView(Context context, Handler eventHandler) {
        super(context);
        this.context = context;
        this.eventHandler = eventHandler;
        getHolder().addCallback(this.surfaceCallback);
    }

    /**
     * Headers are built from MyApp settings only when the caller passed none, as in SoftVideoView.
     */
    Map<String, String> buildHeaders(String url, Map<String, String> headers) {
        if (headers == null) {
            headers = new HashMap<>();
            headers.put("User-Mac", MyApp.User_Mac);
            headers.put("User-Key", MyApp.get_livekey());
            headers.put("User-Ver", MyApp.User_Ver);
            // Each "|"-separated entry is either pattern@referer, giving that referer when is_str
            // matches the url against the pattern, or a bare pattern, giving the url itself as the
            // Referer. E.g. with "a@r|b", a url matched by "a" gets Referer r. A later matching
            // entry overwrites an earlier one.
            if (MyApp.is_str(MyApp.Live_Referer, "|")) {
                for (String entry : MyApp.Live_Referer.split("\\|")) {
                    if (MyApp.is_str(entry, "@")) {
                        String[] parts = entry.split("@");
                        if (MyApp.is_str(url, parts[0])) {
                            headers.put("Referer", parts[1]);
                        }
                    } else if (MyApp.is_str(url, entry)) {
                        headers.put("Referer", url);
                    }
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
                // "-" means no cookie is sent; Live_Range uses the same "-" marker below.
                if (!"-".equals(MyApp.LiveCookie)) {
                    headers.put("Cookie", MyApp.LiveCookie);
                }
            }
            // For a "|" list, the first matching pattern adds Range and returns. The
            // single-pattern check after the loop is skipped either way.
            if (!"-".equals(MyApp.Live_Range) && MyApp.is_str(MyApp.Live_Range, "|")) {
                for (String range : MyApp.Live_Range.split("\\|")) {
                    if (MyApp.is_str(url, range)) {
                        headers.put("Range", "bytes=");
                        return headers;
                    }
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
     * Tears down the player. clearTarget true also clears targetState. eventHandler gets message
     * 11 with arg1 2, which hides the buffering spinner.
     */
    final void releasePlayer(boolean clearTarget) {
        // With no player, only the spinner message is sent, so the spinner is hidden even when
        // nothing was playing.
        if (this.mediaPlayer != null) {
            this.mediaPlayer.reset();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
            this.currentState = 0;
            if (clearTarget) {
                this.targetState = 0;
            }
        }
        this.eventHandler.sendMessage(this.eventHandler.obtainMessage(11, 2, 0));
    }

    /**
     * Needs both a URI and a surface. surfaceCreated calls this again once the surface exists. The
     * new player is built on a worker thread by SystemOpenTask.
     */
    final void openVideo() {
        if ((this.videoUri == null) || (this.surfaceHolder == null)) {
            return;
        }
        // Broadcasts the music service's pause command before each open.
        Intent intent = new Intent("com.android.music.musicservicecommand");
        intent.putExtra("command", "pause");
        this.context.sendBroadcast(intent);
        // The old player is released on the calling thread before the worker builds a new one, so
        // two players never hold the surface.
        if (this.mediaPlayer != null) {
            this.mediaPlayer.reset();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        new Thread(new SystemOpenTask(this)).start();
    }

    /**
     * States -1, 0 and 1 have no player that can answer play calls.
     */
    private boolean isInPlaybackState() {
        return (this.mediaPlayer != null) && (this.currentState != -1) && (this.currentState != 0) && (this.currentState != 1);
    }

    public boolean isPlaying() {
        // Both checks are needed: mediaPlayer.isPlaying is asked only when a player exists in
        // states 2, 3 or 5.
        return (isInPlaybackState()) && (this.mediaPlayer.isPlaying());
    }

    /**
     * Sizes the view inside the visible window frame according to MyApp.getTvScale(), as
     * SoftVideoView.adjustLayout does: "quanping" fills the frame, "4X3" and "16X9" fit that ratio,
     * and "yuanshi" fits the video's own ratio.
     */
    public void applyScale() {
        if (this.getWindowToken() == null) {
            return;
        }
        Rect visibleRect = new Rect();
        this.getWindowVisibleDisplayFrame(visibleRect);
        // The part of the display not covered by window decorations. It is read on each call, so
        // the size follows the current frame.
        double diplayHeight = visibleRect.bottom - visibleRect.top;
        double diplayWidth = visibleRect.right - visibleRect.left;
        if (diplayHeight <= 0 || diplayWidth <= 0) {
            return;
        }
        if (this.videoHeight <= 0 || this.videoWidth <= 0) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        String scale = MyApp.getTvScale();
        double rw;
        double rh;
        if (scale.equals("4X3")) {
            rw = 4d;
            rh = 3d;
        } else if (scale.equals("16X9")) {
            rw = 16d;
            rh = 9d;
        } else if (scale.equals("yuanshi")) {
            rw = this.videoWidth;
            rh = this.videoHeight;
        } else if (scale.equals("quanping")) {
            rw = diplayWidth;
            rh = diplayHeight;
        } else {
            // An unknown scale text leaves the layout params unchanged.
            return;
        }
        // The frame's longer side is cut to the ratio, e.g. a 1920x1080 frame at 4:3 gives 1440x1080.
        if (diplayWidth / diplayHeight >= rw / rh) {
            layoutParams.height = (int) diplayHeight;
            layoutParams.width = (int) (diplayHeight * rw / rh);
        } else {
            layoutParams.width = (int) diplayWidth;
            layoutParams.height = (int) (diplayWidth * rh / rw);
        }
        Log.i(TAG, scale + " === " + layoutParams.width + ":" + layoutParams.height);
        this.setLayoutParams(layoutParams);
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        this.completionCallback = listener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        this.infoCallback = listener;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        this.preparedCallback = listener;
    }

    public void setVideoPath(String path) {
        this.videoPath = path;
        this.videoUri = Uri.parse(path);
        // buildHeaders fills in MyApp defaults only when headers are null, so clearing them keeps
        // headers from an earlier stream from being reused.
        this.headers = null;
        openVideo();
        requestLayout();
        invalidate();
    }

    public void start() {
        // From states -1, 0 or 1 only targetState is set; onPrepared calls start again once
        // preparation ends.
        if (isInPlaybackState()) {
            this.mediaPlayer.start();
            this.currentState = 3;
        }
        this.targetState = 3;
    }

    /**
     * Stops the current video: the player is reset and released, and the buffering spinner hidden.
     */
    public void stopVideo() {
        releasePlayer(true);
    }

    /**
     * As SoftVideoView.stopPlayback: from a playback state it also asks P2pStreamResolver to stop the
     * stream for videoPath.
     */
    public void stopPlayback() {
        // Unlike stopVideo, this neither resets the player first nor sends the spinner message.
        // With no player it changes nothing, including targetState.
        if (this.mediaPlayer != null) {
            if (isInPlaybackState()) {
                this.mediaPlayer.stop();
                // videoPath is the text last given to setVideoPath, not the parsed URI.
                com.forcetech.android.P2pStreamResolver.stopStream(this.videoPath);
            }
            this.mediaPlayer.release();
            this.mediaPlayer = null;
            this.currentState = 0;
            this.targetState = 0;
        }
    }
}

/*
 * Builds an android.media.MediaPlayer for VideoView: it releases the old player, resets the app's
 * live values, wires the view's listeners, sets the data source with headers from the view's
 * buildHeaders, sets the display, then posts SystemPrepareTask to the main handler.
 */
package video.widget;

import android.media.MediaPlayer;
import android.util.Log;

import app.http.MyApp;

class SystemOpenTask implements Runnable {
    final VideoView videoView;

    SystemOpenTask(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void run() {
        this.videoView.releasePlayer(false);
        // These app-wide live values are reset on every open, before the player is built.
        MyApp.setLiveEpg("-");
        MyApp.setLiveSeek("0");
        MyApp.setLive_Cookie("-");
        MyApp.setLiveNextEpg("-");
        MyApp.setLiveNextUrl(MyApp.ErrorUrl);
        try {
            this.videoView.mediaPlayer = new MediaPlayer();
            this.videoView.mediaPlayer.setOnPreparedListener(this.videoView.preparedListener);
            this.videoView.mediaPlayer.setOnVideoSizeChangedListener(this.videoView.videoSizeListener);
            this.videoView.mediaPlayer.setOnSeekCompleteListener(this.videoView.seekCompleteListener);
            this.videoView.mediaPlayer.setOnInfoListener(this.videoView.infoListener);
            this.videoView.duration = -1;
            this.videoView.mediaPlayer.setOnCompletionListener(this.videoView.completionListener);
            this.videoView.mediaPlayer.setOnErrorListener(this.videoView.errorListener);
            this.videoView.mediaPlayer.setOnBufferingUpdateListener(this.videoView.bufferingListener);
            this.videoView.bufferPercentage = 0;
            this.videoView.mediaPlayer.setDataSource(this.videoView.context, this.videoView.videoUri, this.videoView.buildHeaders(this.videoView.videoUri.toString(), this.videoView.headers));
            this.videoView.mediaPlayer.setDisplay(this.videoView.surfaceHolder);
        } catch (Exception e) {
            this.videoView.currentState = -1;
            this.videoView.targetState = -1;
            this.videoView.errorListener.onError(this.videoView.mediaPlayer, 1, 0);
            Log.e("error", Log.getStackTraceString(e));
            return;
        }
        // Reached only when every setup call succeeded; the remaining steps run through the view's
        // main handler.
        this.videoView.mainHandler.post(new SystemPrepareTask(this));
    }
}

/*
 * Runs on the thread openVideo starts and builds a new Vitamio player: it releases the old one,
 * resets the app's live values, wires the view's internal listeners, resets the cached duration
 * and buffering, and sets the data source with headers from buildHeaders. On success it posts
 * PrepareTask to the main handler, where the display and preparation are set up.
 */
package video.widget;

import android.util.Log;

import app.http.MyApp;

import io.vov.vitamio.MediaPlayer;

class VitamioOpenTask implements Runnable {
    final SoftVideoView videoView;

    VitamioOpenTask(SoftVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void run() {
        // releasePlayer also cancels any pending open timeout and sends a status message through
        // eventHandler.
        this.videoView.releasePlayer(false);
        MyApp.setLiveEpg("-");
        MyApp.setLiveSeek("0");
        MyApp.setLive_Cookie("-");
        MyApp.setLiveNextEpg("-");
        MyApp.setLiveNextUrl(MyApp.ErrorUrl);
        try {
            this.videoView.mediaPlayer = new MediaPlayer(this.videoView.context);
            this.videoView.mediaPlayer.setOnPreparedListener(this.videoView.preparedListener);
            this.videoView.mediaPlayer.setOnVideoSizeChangedListener(this.videoView.videoSizeListener);
            this.videoView.mediaPlayer.setOnSeekCompleteListener(this.videoView.seekCompleteListener);
            this.videoView.mediaPlayer.setOnInfoListener(this.videoView.infoListener);
            this.videoView.duration = -1;
            this.videoView.mediaPlayer.setOnCompletionListener(this.videoView.completionListener);
            this.videoView.mediaPlayer.setOnErrorListener(this.videoView.errorListener);
            this.videoView.mediaPlayer.setOnBufferingUpdateListener(this.videoView.bufferingListener);
            this.videoView.bufferPercentage = 0;
            Log.e("video-", this.videoView.videoUri.toString());
            this.videoView.mediaPlayer.setDataSource(this.videoView.context, this.videoView.videoUri,
                    this.videoView.buildHeaders(this.videoView.videoUri.toString(), this.videoView.headers));
        } catch (Exception localException) {
            Log.e("error", Log.getStackTraceString(localException));
            this.videoView.currentState = -1;
            this.videoView.targetState = -1;
            this.videoView.errorListener.onError(this.videoView.mediaPlayer, 1, 0);
            return;
        }
        this.videoView.mainHandler.post(new PrepareTask(this));
    }
}

/*
 * Runs when preparation has not finished 30 seconds after PrepareTask posted it, setting both
 * states to -1 and reporting through the internal error listener, which releases the player.
 */
package video.widget;

import android.util.Log;

class OpenTimeoutTask implements Runnable {
    final SoftVideoView videoView;

    OpenTimeoutTask(SoftVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void run() {
        Log.e("SoftVideoView", "open video time out ");
        videoView.currentState = -1;
        videoView.targetState = -1;
        videoView.errorListener.onError(videoView.mediaPlayer, 1, -100);
        videoView.releasePlayer(false);
    }
}

package video.widget;

import android.util.Log;

import io.vov.vitamio.MediaPlayer;

class ErrorListener implements MediaPlayer.OnErrorListener {
    final SoftVideoView videoView;

    ErrorListener(SoftVideoView videoView) {
        this.videoView = videoView;
    }

    /**
     * Moves both states to -1, releases the player and tells errorCallback. Returns true to mark
     * the error handled.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e("test", "on error hanppend!!!");
        videoView.currentState = -1;
        videoView.targetState = -1;
        if (videoView.mediaController != null)
            videoView.mediaController.hide();
        videoView.releasePlayer(false);
        // then the caller's own listener, set through setOnErrorListener
        if (videoView.errorCallback != null)
            videoView.errorCallback.onError(mp, what, extra);
        return true;
    }
}

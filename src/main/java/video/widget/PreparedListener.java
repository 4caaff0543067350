/*
 * Finishes preparation: sets the view to state 2, enables pausing and seeking, cancels the open
 * timeout, records the video size, tells the app's prepared callback and applies any pending seek.
 * It then either starts playback or waits for surfaceChanged, depending on whether the surface
 * already matches the video size and whether start() was requested.
 */
package video.widget;

import android.util.Log;

import io.vov.vitamio.MediaPlayer;

class PreparedListener implements MediaPlayer.OnPreparedListener {
    final SoftVideoView videoView;

    PreparedListener(SoftVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        this.videoView.currentState = 2;
        this.videoView.canSeekForward = true;
        this.videoView.canSeekBackward = true;
        this.videoView.canPause = true;
        this.videoView.mainHandler.removeCallbacks(videoView.openTimeoutTask);
        if (this.videoView.mediaController != null) {
            this.videoView.mediaController.setEnabled(true);
        }
        this.videoView.videoWidth = mp.getVideoWidth();
        this.videoView.videoHeight = mp.getVideoHeight();
        if (this.videoView.preparedCallback != null) {
            this.videoView.preparedCallback.onPrepared(this.videoView.mediaPlayer);
        }
        // Read before seekTo, which zeroes seekWhenPrepared now that state 2 counts as playback
        // state.
        int seekToPosition = this.videoView.seekWhenPrepared;
        if (seekToPosition != 0) {
            Log.d("SoftVideoView", "seekToPosition =" + seekToPosition);
            this.videoView.seekTo(seekToPosition);
        }
        if (this.videoView.videoWidth != 0 && this.videoView.videoHeight != 0) {
            this.videoView.getHolder().setFixedSize(this.videoView.videoWidth, videoView.videoHeight);
            // The surface is not yet resized to the video; SurfaceHolderCallback.surfaceChanged
            // starts playback once the sizes match.
            if (videoView.surfaceWidth != this.videoView.videoWidth) {
                return;
            }
            if (videoView.surfaceHeight != this.videoView.videoHeight) {
                return;
            }
            if (videoView.targetState != 3) {
                // Not asked to play: shows the controller with no timeout only when the video is
                // not playing and has a pending seek or a position past 0.
                if ((videoView.isPlaying()) || ((seekToPosition == 0) && (videoView.getCurrentPosition() <= 0)) || (videoView.mediaController == null)) {
                    return;
                }
                videoView.mediaController.show(0);
                return;
            }
        } else {
            // With no video size, playback starts only if start() was requested, and the
            // controller is not shown.
            if (videoView.targetState == 3) {
                videoView.start();
            }
            return;
        }
        videoView.start();
        if (videoView.mediaController != null) {
            videoView.mediaController.show();
        }
    }
}

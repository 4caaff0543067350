/*
 * Stores the player's buffering percentage on the view, where getBufferPercentage reads it while a
 * player exists.
 */
package video.widget;

import io.vov.vitamio.MediaPlayer;

class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    final SoftVideoView videoView;

    BufferingListener(SoftVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        this.videoView.bufferPercentage = percent;
    }
}

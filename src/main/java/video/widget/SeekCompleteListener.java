/*
 * After each finished seek, clears segmentSeekDone in segmented mode so the next seekTo maps its
 * time across segments again, then tells the app's seek callback.
 */
package video.widget;

import io.vov.vitamio.MediaPlayer;

class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
    final SoftVideoView videoView;

    SeekCompleteListener(SoftVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (this.videoView.segmented) {
            this.videoView.segmentSeekDone = false;
        }
        if (this.videoView.seekCompleteCallback != null) {
            this.videoView.seekCompleteCallback.onSeekComplete(mp);
        }
    }
}

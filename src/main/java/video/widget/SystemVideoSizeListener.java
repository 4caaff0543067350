/*
 * Copies the player's reported video size to VideoView and fixes the surface buffer to it; a zero
 * width or height leaves the surface size unchanged.
 */
package video.widget;

import android.media.MediaPlayer;

class SystemVideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
    final VideoView videoView;

    SystemVideoSizeListener(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // Reads the size from the player rather than from the callback arguments.
        this.videoView.videoWidth = mp.getVideoWidth();
        this.videoView.videoHeight = mp.getVideoHeight();
        if ((this.videoView.videoWidth != 0) && (this.videoView.videoHeight != 0)) {
            this.videoView.getHolder().setFixedSize(this.videoView.videoWidth, this.videoView.videoHeight);

        }
    }
}

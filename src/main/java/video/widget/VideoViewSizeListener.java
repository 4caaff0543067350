/*
 * Copies the Vitamio player's video size to SoftVideoView, where onMeasure, adjustLayout and the
 * prepare and surface checks read it, and fixes the surface buffer to that size.
 */
package video.widget;

import io.vov.vitamio.MediaPlayer;

class VideoViewSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
    final SoftVideoView videoView;

    VideoViewSizeListener(SoftVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        this.videoView.videoWidth = mp.getVideoWidth();
        this.videoView.videoHeight = mp.getVideoHeight();
        // A zero width or height leaves the surface size unchanged.
        if ((this.videoView.videoWidth != 0) && (this.videoView.videoHeight != 0)) {
            this.videoView.getHolder().setFixedSize(this.videoView.videoWidth, this.videoView.videoHeight);
        }
    }
}

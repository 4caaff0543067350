package video.widget;

import io.vov.vitamio.MediaPlayer;

class VideoViewSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
    final VideoView2 videoView;

    VideoViewSizeListener(VideoView2 videoView) {
        this.videoView = videoView;
    }

    /**
     * Fixes the surface buffer to the video size. A zero dimension leaves the buffer size
     * unchanged.
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer paramMediaPlayer, int paramInt1, int paramInt2) {
        this.videoView.videoWidth = paramMediaPlayer.getVideoWidth();
        this.videoView.videoHeight = paramMediaPlayer.getVideoHeight();
        if ((this.videoView.videoWidth != 0) && (this.videoView.videoHeight != 0)) {
            this.videoView.getHolder().setFixedSize(this.videoView.videoWidth, this.videoView.videoHeight);
        }
    }
}

package video.widget;

import io.vov.vitamio.MediaPlayer;

class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    final VideoView2 videoView;

    BufferingListener(VideoView2 videoView) {
        this.videoView = videoView;
    }

    /**
     * Keeps the latest percentage for getBufferPercentage, which reports 0 when there is no
     * player.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        this.videoView.bufferPercentage = percent;
    }
}

package video.widget;

/**
 * Reopens videoUri after seekTo switched segments. seekWhenPrepared carries the offset into
 * onPrepared.
 */
class SeekRestartTask
        implements Runnable {
    final VideoView2 videoView;

    SeekRestartTask(VideoView2 videoView) {
        this.videoView = videoView;
    }

    @Override
    public void run() {
        this.videoView.openVideo();
    }
}

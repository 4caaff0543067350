/*
 * Posted by seekTo to reopen the view after it switched to another segment.
 */
package video.widget;

class SeekRestartTask
        implements Runnable {
    final SoftVideoView videoView;

    SeekRestartTask(SoftVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void run() {
        this.videoView.openVideo();
    }
}

/*
 * Forwards player info events to the app's info callback when one is set; every path returns true,
 * so each event counts as handled.
 */
package video.widget;

import io.vov.vitamio.MediaPlayer;

class InfoListener implements MediaPlayer.OnInfoListener {
    final SoftVideoView videoView;

    InfoListener(SoftVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (this.videoView.infoCallback != null) {
            videoView.infoCallback.onInfo(mp, what, extra);
            return true;
        }
        if (videoView.getWindowToken() == null)
            return true;
        switch (what) {
            default:
                return true;
        }
    }
}

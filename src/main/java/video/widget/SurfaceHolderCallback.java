/*
 * Ties the player's lifetime to the surface: creation stores the holder and opens the video, size
 * changes may start playback, and destruction releases the player and clears targetState.
 */
package video.widget;

import android.graphics.PixelFormat;
import android.view.SurfaceHolder;

class SurfaceHolderCallback implements SurfaceHolder.Callback {
    final SoftVideoView videoView;

    SurfaceHolderCallback(SoftVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        videoView.surfaceWidth = width;
        videoView.surfaceHeight = height;
        boolean playRequested = videoView.targetState == 3;
        boolean sizeMatches = false;
        if (videoView.videoWidth == width) {
            if (videoView.videoHeight == height) {
                sizeMatches = true;
            }
        }
        // Starts only when a player exists, start() was requested and the surface already matches
        // the video size, applying any pending seek first.
        if ((this.videoView.mediaPlayer != null)
                && playRequested
                && sizeMatches) {
            if (videoView.seekWhenPrepared != 0) {
                this.videoView.seekTo(videoView.seekWhenPrepared);
            }
            this.videoView.start();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.videoView.surfaceHolder = holder;
        this.videoView.surfaceHolder.setFormat(PixelFormat.RGBX_8888);
        this.videoView.openVideo();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.videoView.surfaceHolder = null;
        if (this.videoView.mediaController != null)
            this.videoView.mediaController.hide();
        // Passing true clears targetState, so a later surface does not resume playback on its own.
        this.videoView.releasePlayer(true);
    }
}

package video.widget;

import android.graphics.PixelFormat;
import android.view.SurfaceHolder;

class SurfaceHolderCallback implements SurfaceHolder.Callback {
    final VideoView2 videoView;

    SurfaceHolderCallback(VideoView2 videoView) {
        this.videoView = videoView;
    }

    /**
     * Starts only when play was requested and the new surface exactly matches the video size. A
     * pending seek is applied first.
     */
    @Override
    public void surfaceChanged(SurfaceHolder paramSurfaceHolder, int paramInt1, int paramInt2, int paramInt3) {
        videoView.surfaceWidth = paramInt2;
        videoView.surfaceHeight = paramInt3;
        int i = videoView.targetState == 3 ? 1 : 0;
        int j = 0;
        if (videoView.videoWidth == paramInt2) {
            int k = videoView.videoHeight;
            j = 0;
            if (k == paramInt3) {
                j = 1;
            }
        }
        if ((this.videoView.mediaPlayer != null)
                && (i != 0)
                && (j != 0)) {
            if (videoView.seekWhenPrepared != 0) {
                this.videoView.seekTo(videoView.seekWhenPrepared);
            }
            this.videoView.start();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder paramSurfaceHolder) {
        this.videoView.surfaceHolder = paramSurfaceHolder;
        // The format is set before openVideo, so the player draws into an RGBX_8888 surface.
        this.videoView.surfaceHolder.setFormat(PixelFormat.RGBX_8888);
        this.videoView.openVideo();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder paramSurfaceHolder) {
        // The holder is cleared first so a later openVideo returns early. releasePlayer(true) also
        // drops targetState.
        this.videoView.surfaceHolder = null;
        if ((this.videoView.mediaController != null))
            this.videoView.mediaController.hide();
        this.videoView.releasePlayer(true);
    }
}

/*
 * Runs on the main thread after VitamioOpenTask has built the player, attaching the surface,
 * starting asynchronous preparation and arming the open timeout.
 */
package video.widget;

import android.util.Log;

public class PrepareTask implements Runnable {
    final VitamioOpenTask starter;

    PrepareTask(VitamioOpenTask starter) {
        this.starter = starter;
    }

    @Override
    public void run() {
        try {
            this.starter.videoView.mediaPlayer.setDisplay(this.starter.videoView.surfaceHolder);
            this.starter.videoView.mediaPlayer.setScreenOnWhilePlaying(true);
            this.starter.videoView.mediaPlayer.prepareAsync();
            // PreparedListener removes this task on success; otherwise OpenTimeoutTask reports an
            // error after 30 seconds.
            this.starter.videoView.mainHandler.postDelayed(this.starter.videoView.openTimeoutTask, 30000L);
            this.starter.videoView.currentState = 1;
            this.starter.videoView.attachMediaController();
            return;
        } catch (Exception localException) {
            Log.e("error", Log.getStackTraceString(localException));
            this.starter.videoView.currentState = -1;
            this.starter.videoView.targetState = -1;
            this.starter.videoView.errorListener.onError(this.starter.videoView.mediaPlayer, 1, 0);
        }
    }
}

package video.widget;

import android.util.Log;

/**
 * Main-looper half of the open sequence started by SystemOpenTask, which already set the display.
 */
class SystemPrepareTask implements Runnable {
    final SystemOpenTask starter;

    SystemPrepareTask(SystemOpenTask starter) {
        this.starter = starter;
    }

    @Override
    public void run() {
        try {
            this.starter.videoView.mediaPlayer.setScreenOnWhilePlaying(true);
            this.starter.videoView.mediaPlayer.prepareAsync();
            // State 1 keeps isPlaying false until onPrepared.
            this.starter.videoView.currentState = 1;
        } catch (Exception localException) {
            Log.e("error", Log.getStackTraceString(localException));
            this.starter.videoView.currentState = -1;
            this.starter.videoView.targetState = -1;
            this.starter.videoView.errorListener.onError(this.starter.videoView.mediaPlayer, 1, 0);
        }
    }
}

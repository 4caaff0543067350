/*
 * Makes the static LivePlayerNew player view visible again, undoing the GONE that
 * HideLivePlayerTask sets.
 */
package livetv.player;

import android.view.View;

class ShowLivePlayerTask implements Runnable {

    final VideoViewLayout layout;

    ShowLivePlayerTask(VideoViewLayout layout) {
        this.layout = layout;
    }


    @Override
    public void run() {
        LivePlayerNew.playerView.setVisibility(View.VISIBLE);
    }
}

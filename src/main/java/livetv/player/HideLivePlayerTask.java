/*
 * Hides the static LivePlayerNew player view with GONE, so it takes no space in the layout.
 */
package livetv.player;

import android.view.View;

class HideLivePlayerTask implements Runnable {

    final VideoViewLayout layout;

    HideLivePlayerTask(VideoViewLayout layout) {
        this.layout = layout;
    }


    @Override
    public void run() {
        LivePlayerNew.playerView.setVisibility(View.GONE);
    }
}

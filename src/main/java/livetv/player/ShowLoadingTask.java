/*
 * Makes the layout's surface view visible again, undoing the INVISIBLE that HideLoadingTask sets.
 */
package livetv.player;

import android.view.View;

class ShowLoadingTask implements Runnable {

    final VideoViewLayout layout;

    ShowLoadingTask(VideoViewLayout layout) {
        this.layout = layout;
    }


    @Override
    public void run() {
        layout.surfaceView.setVisibility(View.VISIBLE);
    }
}

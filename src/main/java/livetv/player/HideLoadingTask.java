/*
 * Makes the layout's surface view invisible while it keeps its space, unlike GONE.
 */
package livetv.player;

import android.view.View;

class HideLoadingTask implements Runnable {

    final VideoViewLayout layout;

    HideLoadingTask(VideoViewLayout layout) {
        this.layout = layout;
    }


    @Override
    public void run() {
        layout.surfaceView.setVisibility(View.INVISIBLE);
    }
}

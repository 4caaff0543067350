/*
 * Shows the layout's Vitamio dialog when run; it keeps no state of its own.
 */
package livetv.player;

class RefreshTask implements Runnable {

    final VideoViewLayout layout;

    RefreshTask(VideoViewLayout layout) {
        this.layout = layout;
    }


    @Override
    public void run() {

        layout.showVitamioDialog();
    }
}

/*
 * Shows its stored message as a toast in the layout's context when run, so a toast can be queued
 * as a task.
 */
package livetv.player;

import app.util.ToastUtil;

class ShowToastTask implements Runnable {

    private final String message;

    final VideoViewLayout layout;

    ShowToastTask(VideoViewLayout layout, String message) {
        this.layout = layout;
        this.message = message;
    }


    @Override
    public void run() {
        ToastUtil.showToast(layout.getContext(), message);
    }
}

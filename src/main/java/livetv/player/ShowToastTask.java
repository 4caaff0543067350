package livetv.player;

import app.util.ToastUtil;

/**
 * Shows the given text as a toast using the layout's context.
 */
class ShowToastTask implements Runnable {

    private final String url;

    final VideoViewLayout layout;

    ShowToastTask(VideoViewLayout layout, String url) {
        this.layout = layout;
        this.url = url;
    }


    @Override
    public void run() {
        ToastUtil.showToast(layout.getContext(), url);
    }
}

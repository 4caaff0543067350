/*
 * Wraps a single StartActivity.startDownload call for url and file, so the download can be handed
 * to a thread or executor instead of running on the caller's thread.
 */
package livetv.player;

import java.io.File;

class FileTaskRunnable implements Runnable {
    final StartActivity activity;
    private final String url;
    private final File file;

    FileTaskRunnable(StartActivity activity, String url, File file) {
        this.activity = activity;
        this.url = url;
        this.file = file;
    }

    @Override
    public void run() {
        StartActivity.startDownload(activity,url,file);
    }
}

/*
 * Sends the URL that resolved to nothing to the error reporter, with a "next--play--url->" prefix
 * and the layout's context.
 */
package livetv.player;

import app.util.ErrorReporter;

class NextUrlTask implements Runnable {

    private final String url;
    final UrlResolveTask parent;

    NextUrlTask(UrlResolveTask parent, String url) {
        this.parent = parent;
        this.url = url;
    }

    @Override
    public void run() {
        ErrorReporter.report(parent.layout.getContext(), "next--play--url->" + url);
    }
}

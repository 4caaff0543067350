package livetv.player;

import app.util.StringUtils2;

// Background thread for resolving video page URLs to streamable URLs.
// Calls fetchVideoUrl, then posts the result back to the handler.
class UrlResolveThread extends Thread {
    final SourceUrlChecker checker;

    UrlResolveThread(SourceUrlChecker checker) {
        this.checker = checker;
    }

    @Override
    public void run() {
        try {
            checker.player.playUrl = checker.player.fetchVideoUrl(checker.player.playUrl);
        } catch (Exception e) {
            checker.player.handler.removeCallbacks(checker.player.decodeSwitchTask);
            checker.player.handler.postDelayed(checker.player.decodeSwitchTask, 300);
            // the page URL is still unresolved: only the retry runs, nothing plays it
            return;
        }

        if (!StringUtils2.isEmpty(checker.player.playUrl)) {
            checker.player.handler.sendEmptyMessage(5);
        } else {
            checker.player.handler.removeCallbacks(checker.player.decodeSwitchTask);
            checker.player.handler.postDelayed(checker.player.decodeSwitchTask, 300);
        }
    }
}

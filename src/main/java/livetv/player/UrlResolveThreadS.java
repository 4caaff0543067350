package livetv.player;

import app.util.StringUtils2;

// Background thread for resolving video page URLs to streamable URLs.
class UrlResolveThreadS extends Thread {
    final SourceUrlCheckerS checker;

    UrlResolveThreadS(SourceUrlCheckerS checker) {
        this.checker = checker;
    }

    @Override
    public void run() {
        try {
            checker.player.streamUrl = checker.player.fetchVideoUrl(checker.player.streamUrl);
        } catch (Exception e) {
            checker.player.handler.removeCallbacks(checker.player.decodeSwitchTask);
            checker.player.handler.postDelayed(checker.player.decodeSwitchTask, 300);
            // the page URL is still unresolved: only the retry runs, nothing plays it
            return;
        }

        if (!StringUtils2.isEmpty(checker.player.streamUrl)) {
            checker.player.handler.sendEmptyMessage(5);
        } else {
            checker.player.handler.removeCallbacks(checker.player.decodeSwitchTask);
            checker.player.handler.postDelayed(checker.player.decodeSwitchTask, 300);
        }
    }
}

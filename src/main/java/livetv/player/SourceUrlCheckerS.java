package livetv.player;

import app.util.StringUtils2;

// Runs the stream type check, then either plays the source URL directly or, for a
// video page URL, resolves it in a UrlResolveThreadS first.
class SourceUrlCheckerS implements Runnable {
    final LivePlayerS player;
    SourceUrlCheckerS(LivePlayerS player) {
        this.player = player;
    }

    @Override
    public void run() {
        player.checkStreamType();
        if (!StringUtils2.isEmpty(player.streamUrl)) {
            // a video page URL gets parsed in a background thread
            if (player.streamUrl.contains("youku.com") || player.streamUrl.contains("tudou.com") || player.streamUrl.contains("iqiyi.com")
                    || player.streamUrl.contains("sohu.com") || player.streamUrl.contains("letv.com") || player.streamUrl.contains("kankan.com")
                    || player.streamUrl.contains("1905.com") || player.streamUrl.contains("pptv.com") || player.streamUrl.contains("qq.com")
                    || player.streamUrl.contains("56.com") || player.streamUrl.contains("fun.tv") || player.streamUrl.contains("hunantv.com")
                    || player.streamUrl.contains("ku6.com")) {
                new UrlResolveThreadS(this).start();
            } else {
                player.resolved = false;
                player.handler.sendEmptyMessage(5);
            }
        }
    }
}

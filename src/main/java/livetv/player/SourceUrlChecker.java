package livetv.player;

import app.util.StringUtils2;

// Runs the P2P check, then either plays the source URL directly or, for a
// video page URL, resolves it in a UrlResolveThread first.
class SourceUrlChecker implements Runnable {
    final LivePlayer player;

    SourceUrlChecker(LivePlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        player.checkP2p();
        if (!StringUtils2.isEmpty(player.playUrl)) {
            // a video page URL gets parsed in a background thread
            if (player.playUrl.contains("youku.com") || player.playUrl.contains("tudou.com")
                    || player.playUrl.contains("iqiyi.com") || player.playUrl.contains("sohu.com")
                    || player.playUrl.contains("letv.com") || player.playUrl.contains("kankan.com")
                    || player.playUrl.contains("1905.com") || player.playUrl.contains("pptv.com")
                    || player.playUrl.contains("qq.com") || player.playUrl.contains("56.com")
                    || player.playUrl.contains("fun.tv") || player.playUrl.contains("hunantv.com")
                    || player.playUrl.contains("ku6.com")) {
                new UrlResolveThread(this).start();
            } else {
                player.resolved = false;
                player.handler.sendEmptyMessage(5);
            }
        }
    }
}

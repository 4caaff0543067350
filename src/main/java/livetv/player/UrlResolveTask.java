/*
 * Turns the layout's current URL into a playable address on the executor and starts playback.
 * Plain http links of type "other" outside P2P play unchanged. Other URLs are routed by scheme or
 * host through the layout's URL processor and then finalized. The result is used only if
 * currentUrl still equals the URL the task began with, so a channel change or buffering start
 * during resolution discards it. An empty result is reported, and control passes to the fallback
 * through message 1001.
 */
package livetv.player;

import android.util.Log;

import app.http.MyApp;
import app.util.StringUtils;

class UrlResolveTask implements Runnable {

    final VideoViewLayout layout;


    UrlResolveTask(VideoViewLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        // An empty or cleared currentUrl means there is nothing to resolve, so the task does
        // nothing.
        if (!StringUtils.isEmpty(layout.currentUrl)) {
            layout.showStatus(true, true);
            layout.prepareUrl();

            final String originUrl;

            final String liveUrl;
            if (layout.currentType != null && "other".equals(layout.currentType.tid) && layout.currentUrl.startsWith("http://") && !layout.isP2p) {
                originUrl = layout.currentUrl;
                liveUrl = layout.currentUrl;
            } else {
                originUrl = layout.currentUrl;
                String url = layout.currentUrl;
                if (url == null) {
                    return;
                }
                String[] parts = url.split("://");
                MyApp.setWebServerHeader(parts[0], url);
                // Any scheme that starts with http and is longer than four characters, https
                // included, goes to the processor. Only plain http falls through to the host
                // checks below.
                if (parts[0].startsWith("http") && parts[0].length() > 4) {
                    if (parts[0].equals("http43")) {
                        url = layout.urlProcessor.resolveHttp43Url(layout.getContext(), parts[1]);
                    } else
                        url = layout.urlProcessor.resolveCustomUrl(layout.getContext(), parts[0], parts[1]);
                    Log.i("VideoViewLayout", "part：" + parts[0] + "-----LiveUrl:" + url);
                } else if (url.contains("streamhub.example") && !url.contains("/data/streamhub.example/")) {
                    url = layout.urlProcessor.resolvePortalUrl(url);
                } else if (url.contains("youku.com") ||
                        url.contains("tudou.com") ||
                        url.contains("iqiyi.com") ||
                        (url.contains("sohu.com") && !url.contains("gslb.tv.sohu.com")) ||// 搜狐TV的网址，要特殊处理
                        url.contains("letv.com") ||
                        url.contains("kankan.com") ||
                        url.contains("1905.com") ||
                        url.contains("pptv.com") ||
                        (url.contains("qq.com") && !url.contains("zb.v.qq.com")) ||// 腾讯TV的网址，要特殊处理
                        url.contains("56.com") ||
                        url.contains("fun.tv") ||
                        url.contains("hunantv.com") ||
                        url.contains("ku6.com")
                        ) {

                    url = layout.urlProcessor.resolveVideoSiteUrl(url);
                }

                // Every branch in this else passes through finalizeUrl, so liveUrl may differ from
                // a URL that needed no site-specific resolving.
                liveUrl = layout.urlProcessor.finalizeUrl(url);

            }

            // Compares against the URL captured at the start; a mismatch means the channel or URL
            // changed during resolution.
            if (originUrl.equals(layout.currentUrl)) {
                // Pending resolve and fallback messages are removed so a queued one does not
                // override the outcome decided here.
                layout.sourceSwitchHandler.removeMessages(1000);
                layout.sourceSwitchHandler.removeMessages(1001);
                if (!StringUtils.isEmpty(liveUrl)) {
                    layout.startPlay(liveUrl);
                } else {

                    // Captured before currentUrl is cleared, so the report carries the URL that
                    // failed.
                    final String url = layout.currentUrl;
                    layout.playerHandler.post(new NextUrlTask(this, url));
                    // Clearing currentUrl and then sending 1001 makes SourceSwitchHandler run
                    // autoChangeEncodeTask.
                    layout.currentUrl = null;
                    layout.sourceSwitchHandler.sendEmptyMessage(1001);
                }
            } else {
                Log.d("VideoViewLayout", "drop parsed url");
            }
        }
    }
}

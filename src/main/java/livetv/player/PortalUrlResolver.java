package livetv.player;

import android.util.Log;

import app.http.MyApp;

/**
 * Resolves one stream-portal link into its play address: the portal answers the link with the
 * address as text. After stop() a late answer is dropped and "" is given.
 */
public class PortalUrlResolver {

    private final String link;
    private volatile boolean stopped = false;

    public PortalUrlResolver(String link) {
        this.link = link;
    }

    public String getPlayUrl() {
        String url = "";
        try {
            url = MyApp.executeHttpGet(link, true, false).trim();
        } catch (Exception e) {
            Log.e("error", Log.getStackTraceString(e));
        }
        return stopped ? "" : url;
    }

    public void stop() {
        stopped = true;
    }
}

/*
 * Turns a channel's source identifier into a playable stream address by several routes: plugin
 * jars loaded at runtime from the app's files directory, a remote JSON lookup for third-party
 * video pages, a portal resolver, a link-shell helper and a p2p resolver. It also decodes natively
 * encoded results. The resolver keeps the last loaded plugin and portal resolver so that stop can
 * cancel them. resolveCustomUrl reuses its cached plugin while the same plugin name is requested.
 * Per-channel request headers are built from MyApp configuration strings.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.forcetech.android.P2pStreamResolver;
import com.hdp.HdpGet;
import com.hdplive.jni.DecodeKey;
import com.hdplive.jni.EncodeKey;

import dalvik.system.DexClassLoader;

import app.http.MyApp;
import hdp.javabean.BuDingData;
import hdp.javabean.BuildUrl;
import livetv.player.PortalUrlResolver;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class LiveUrlResolver {
    private static String logTag = "UrlPluginCaller";

    /**
     * Plugin instance from the last resolveCustomUrl load; loadedPluginName records which jar it
     * came from, and stop cancels it.
     */
    private HdpGet plugin = null;
    private String loadedPluginName;
    private String g3comUrlTemplate = "http://g3com.cp21.ott.cibntv.net/r?format=1&mode=3&size=1&tag=live&stream_id=%s";
    private String letvGslbUrlTemplate = "http://live.gslb.letv.com/gslb?stream_id=%s&tag=live&ext=m3u8&expect=3&format=1&sign=live_tv&platid=10&splatid=1036";

    private String validateUrl(String url) {

        // An "lb_error" marker anywhere in the URL empties it without making any request.
        if (url.contains("lb_error")) {
            url = "";
        } else if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            try {

                HttpURLConnection conn = (HttpURLConnection) new URL(url)
                        .openConnection();
                // The server's shared headers are sent with the probe; a null header map means the
                // probe goes out with no extra headers.
                Map<String, String> headers = MyApp.server.headers;
                if (null == headers) {
                    headers = new HashMap<String, String>();
                }
                Set<String> keys = headers.keySet();
                for (String k : keys) {
                    String v = headers.get(k);
                    conn.setRequestProperty(k, v);
                }
                conn.connect();
                // The status is checked by its first digit as text: 404 gives "404", which starts
                // with "4", so the URL is rejected, while 200 or 302 keep it.
                String responseCode = conn.getResponseCode() + "";
                if ((responseCode.startsWith("4") || responseCode
                        .startsWith("5"))) {
                    url = "";
                }
            } catch (Exception e) {
                // Any failure to connect or read the status also empties the URL.
                url = "";
                e.printStackTrace();
            }
        }
        return url;
    }

    public String resolveHttp43Url(Context context, String pid) {
        String jarPath = context.getFilesDir().getAbsolutePath()
                + "/http43.jar";
        Log.i("111", "load the local url parse jar: " + jarPath);
        String url = "";
        // Without the jar on disk, the result is empty and no class loading is attempted.
        if (new File(jarPath).exists() == false) {
            return url;
        }
        // Each call builds a fresh class loader, with optimized dex output in the app-private
        // "dex" directory. The local plugin here is not stored in the field, so stop cannot cancel
        // it.
        DexClassLoader dexClassLoader = new DexClassLoader(jarPath, context
                .getDir("dex", Context.MODE_PRIVATE).getAbsolutePath(), null, context
                .getClassLoader());

        HdpGet plugin = null;
        try {
            Class<?> clazz = dexClassLoader.loadClass("com.hdp.Http43");
            if (clazz != null) {
                plugin = (HdpGet) clazz.newInstance();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        if (plugin != null) {
            // This plugin is called with an empty key, unlike resolveCustomUrl, which passes a
            // natively derived key.
            return plugin.GetliveSources(context, pid, "");
        } else {
            return "";
        }
    }

    public String resolveCustomUrl(Context context, String pluginName, String pid) {
        String jarPath = context.getFilesDir().getAbsolutePath() + "/"
                + pluginName + ".jar";
        Log.i(logTag, "load the local url parse jar: " + jarPath);
        String url = "";
        if (new File(jarPath).exists() == false) {
            return url;
        }

        try {
            // The jar is reloaded only when nothing is cached yet or a different plugin name is
            // requested.
            if (plugin == null || !pluginName.equals(loadedPluginName)) {
                DexClassLoader dexClassLoader = new DexClassLoader(jarPath, context
                        .getDir("dex", Context.MODE_PRIVATE).getAbsolutePath(), null, context
                        .getClassLoader());
                // The class name is built from the text after the first "p": "http54" split on "p"
                // gives "htt" and "54", so com.hdp.Http54 is loaded.
                Class<?> clazz = dexClassLoader.loadClass("com.hdp.Http" + pluginName.split("p")[1]);
                plugin = (HdpGet) clazz.newInstance();
                loadedPluginName = pluginName;
            }
            // The key is derived natively from the pid and the application; an empty key yields an
            // empty URL without calling the plugin.
            String key = EncodeKey.GetKey(pid, MyApp.getApp());
            if (StringUtils.isEmpty(key)) {
                url = "";
            } else {
                url = plugin.GetliveSources(context, pid, key);
            }
            if(pluginName.equals("http54")) {
                DebugLog.printRedMsg("--http54--->" + url);
            }
        } catch (Exception e) {
            // Load, instantiation and plugin failures are logged and turn into an empty URL, which
            // then goes through validation and decoding like any other result.
            DebugLog.logException(e);
            url = "";
        }
        Log.i(logTag, pluginName + "--getdexurl--->: " + url);
        // Every result is probed by validateUrl unless the last loaded plugin is "http47"; all
        // results are then URL-decoded.
        url = URLDecoder.decode(!"http47".equals(loadedPluginName)? validateUrl(url):url);

        return url;
    }

    /**
     * 获取第三方链接
     *
     * @param cname
     */
    public String resolveVideoSiteUrl(String cname) {
        String url = "";
        // The lookup URL is filled from MyApp.budingUrl with platform "android", app name "hdp"
        // and the channel name.
        String getUrl = String.format(MyApp.budingUrl, "android", "hdp", cname);
        try {
            // 返回数据
            String responseString = MyApp.executeHttpGet(getUrl, true, false);
            // 转数据为javabean对象
            com.google.gson.Gson gson = new com.google.gson.Gson();
            BuDingData buDingData = gson.fromJson(responseString, BuDingData.class);
            // 先获取video_url的值,如果能够获取到
            url = buDingData.video_url;
            // video_url is preferred; otherwise non-empty playlist URLs are joined with commas,
            // e.g. entries "a", "" and "b" give "a,b".
            if (TextUtils.isEmpty(url)) {
                // 如果获取不到, 取播放列表中的url
                if (buDingData.extra != null) {
                    if (buDingData.extra.playlist != null
                            && !buDingData.extra.playlist.isEmpty()) {
                        for (BuildUrl videoUrl : buDingData.extra.playlist) {
                            if (videoUrl != null
                                    && !TextUtils.isEmpty(videoUrl.url)) {
                                url = TextUtils.isEmpty(url) ? videoUrl.url : url + "," + videoUrl.url;
                            }
                        }
                    }
                }
            }
            return url;
        } catch (Exception e) {
            // A network, parse or missing-data failure is logged and the URL gathered so far is
            // returned, which is "" when nothing was set.
            DebugLog.logException(e);
        }

        return url;
    }


    /**
     * 构造请求头
     *
     * @param cname             频道名
     * @param requestHeaders 默认的请求头列表
     * @return 返回构造好的请求头列表
     */
    public Map<String, String> resolveHeaders(String cname, Map<String, String> requestHeaders) {

        // Headers are built only when the caller passes null; a supplied map is returned
        // unchanged.
        if (requestHeaders == null) {
            requestHeaders = new HashMap<String, String>();
            requestHeaders.put("User-Mac", MyApp.User_Mac);
            requestHeaders.put("User-Key", MyApp.get_livekey());
            requestHeaders.put("User-Ver", MyApp.User_Ver);

            // 判断添加Referer的参数
            if (MyApp.is_str(MyApp.Live_Referer, "|")) {
                String[] Refer_M = MyApp.Live_Referer.split("\\|");
                for (int i = 0; i < Refer_M.length; i++) {
                    String Refer_S = Refer_M[i];
                    if (MyApp.is_str(Refer_S, "@")) {
                        String[] Refer = Refer_S.split("@");
                        if (MyApp.is_str(cname, Refer[0])) {
                            requestHeaders.put("Referer", Refer[1]);
                        }
                    } else {
                        if (MyApp.is_str(cname, Refer_S)) {
                            requestHeaders.put("Referer", cname);
                        }
                    }
                }

            } else if (MyApp.is_str(MyApp.Live_Referer, "@")) {
                String[] Refer = MyApp.Live_Referer.split("@");
                if (MyApp.is_str(cname, Refer[0])) {
                    requestHeaders.put("Referer", Refer[1]);
                }
            } else {
                if (MyApp.is_str(cname, MyApp.Live_Referer)) {
                    requestHeaders.put("Referer", cname);
                }
            }
            // A null cookie or the placeholder "-" means no Cookie header is sent.
            if (MyApp.LiveCookie != null && !"-".equals(MyApp.LiveCookie)) {
                requestHeaders.put("Cookie", MyApp.LiveCookie);
            }
            // Live_Range holds "|"-separated channel patterns; the first one that matches adds
            // Range "bytes=" and ends the scan.
            if (!"-".equals(MyApp.Live_Range)
                    && MyApp.is_str(MyApp.Live_Range, "|")) {
                String[] Range_M = MyApp.Live_Range.split("\\|");
                for (int i = 0; i < Range_M.length; i++) {
                    String Range_S = Range_M[i];
                    if (MyApp.is_str(cname, Range_S)) {
                        requestHeaders.put("Range", "bytes=");
                        break;
                    }
                }
            } else if (MyApp.is_str(cname, MyApp.Live_Range)) {
                requestHeaders.put("Range", "bytes=");
            }

        }
        return requestHeaders;
    }

    /**
     * Cancels both the last cached plugin and the last portal resolver; either may still be null
     * if its route was never used.
     */
    public void stop() {
        if (plugin != null) {
            plugin.StopGet();
        }
        if (player != null) {
            player.stop();
        }
    }

    public PortalUrlResolver player;
    public String resolvePortalUrl(String link) {
        // Each call replaces the stored resolver, so stop reaches only the most recent one.
        player = new PortalUrlResolver(link);
        return player.getPlayUrl();
    }

    public String finalizeUrl(String url) {
        // A "p2p:" address goes through P2pStreamResolver; on IOException the original p2p address
        // is returned as it was.
        if (url.startsWith("p2p:")) {
            try {
                url = P2pStreamResolver.resolve(url);
            } catch (IOException e) {
                Log.e("error", Log.getStackTraceString(e));
            }
        }

        // A null or empty resolution is normalized to "".
        if (StringUtils.isEmpty(url)) {
            return "";
        } else {
            return url;
        }
    }

    public String decodeUrl(String result) {
        if (result == null) {
            return null;
        }

        // A result without ":" is treated as encoded: it is decoded natively with MyApp's update
        // key, then URL-decoded. Anything containing a scheme separator passes through, and either
        // form is trimmed.
        if (!result.contains(":")) {
            result = DecodeKey.StringFromJni(result, MyApp.GetUpkey());
            result = URLDecoder.decode(result);
        }

        return result.trim();
    }

    public String resolveLink(String link) {
        return getUrlFromLinkShell(link);
    }

    public String getUrlFromLinkShell(String url) {
        String playUrl = "";
        try {
            // Any exception from the link-shell helper is logged and an empty string is returned.
            playUrl = MyApp.getURLFromLinkShell(url);
        } catch (Exception e) {
            DebugLog.logException(e);
        }
        return playUrl;
    }
}

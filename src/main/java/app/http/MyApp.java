/*
 * Holds the app's process-wide state and helpers as static members of its Application subclass.
 * onCreate sets the shared context, the "settingSPF" preferences, the cache, the channel database
 * and a default uncaught-exception handler. Every preference getter and setter below goes through
 * that one preferences object, so none of them may run before onCreate. Several setters also copy
 * the value into a public static field, so other code can read it without touching preferences.
 * The rest are network helpers (HttpURLConnection and Apache HttpClient GETs, a form POST, and a
 * request carrying a time-based key header), a text playlist parser that picks a charset and
 * splits "name,url" lines, a MAC lookup, installed-app listing, and start and stop calls for the
 * p2p and letv link helpers.
 */
package app.http;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;
import android.widget.ImageView;

import com.forcetech.android.ForceTV;
import com.letv.smartControl.ui.UpnpSearchActivity;

import app.util.AppUtils;
import app.util.CacheManager;
import app.util.ChannelDatabase;
import app.util.LiveUrlResolver;
import app.util.StringUtils;

import hdp.adapter.AppEntry;

import livetv.player.StartActivity;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.mozilla.universalchardet.UniversalDetector;

/**
 * The statics are shared by the whole process; mContext, sp, aCache and dataHelper stay null until
 * onCreate assigns them.
 */
public class MyApp extends Application {
	
	/**
	 * Sent as the User-Agent header by both curl and HttpGetData.
	 */
	public static String User_Agent = "Mozilla/5.0 (Linux; U; Android 4.0; en-us; Nexus One Build/ERD62; iPad; CPU iPad OS 7_0_0 like Mac OS X) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17";
	/**
	 * Built once when the class loads, from the fixed name plus the device model in parentheses.
	 */
	public static String User_Ver = "HdpLive" + " " + "(" + Build.MODEL + ")";
	public static boolean hasStartp2p=false;
	public static String User_Mac = "";
	public static String LiveEpg = "-";
	public static String LiveNextEpg = "-";
	public static String LiveNextUrl = "-";

	public static ImageView bgImg;
	public static String LiveArea="";
	public static String LiveCity="";
	public static String Livedist="";
	
	public static String SDKEY="";
	public static boolean Passok=false;
	public static String TuMd5="-";
	
	public static String LiveCookie="";
	public static List<Integer> backnumlist=new ArrayList<Integer>();
	
	public static String ExitPicMd5="-";
	public static String ExitPicUrl="-";
	public static boolean AUTO_CHANGE_ENCODE_MODEL = true;
	public static String LiveSeek="0";//letv点播时间
    public static  boolean AutoLive=false;

	public static String Live_Referer = "hvjit.aob";
	public static String Live_Range = "live.gslb.letv.com/gslb";
    public static String Picaddr="-";
	public static String ExitPicaddr="-";
	public static String ErrorUrl="";
	public static String app_save_adress="";
	public static CacheManager aCache;
	public static ChannelDatabase dataHelper;
	public static String appname = "";
	public static Context mContext;
	/**
	 * The cast holds only after onCreate has stored this Application instance in mContext.
	 */
	public static MyApp getApp() {return (MyApp) mContext;}
	/**
	 * The three values that getJiemaType and setJiemaType store under "JieMaType"; HARD is the
	 * default when nothing is saved.
	 */
	public final static String[] jiemaContent = new String[]{"HARD","AUTO", "SOFT"};
	public static SharedPreferences sp;	
	public static String macAddress="";
	public static String SHowTxt_b="                              ";
	public static String SHowTxt=null;
	public static long SHowTime=0;
	public static boolean  IsGiMiDevice=false;

	/**
	 * Falls back to the error text when no user has been saved, so callers can show the result
	 * directly.
	 */
	public static String getgimiuser() {return sp.getString("gimiuser", "Error:重启再试!");}
	/**
	 * commit writes synchronously and blocks the calling thread until the write finishes; every
	 * setter in this class uses commit.
	 */
	public static void setgimiuser(String gimi_user) { SharedPreferences.Editor editor = sp.edit(); editor.putString("gimiuser", gimi_user); editor.commit();}

	public static String getgimicode() {return sp.getString("gimicode", "-1");}
	public static void setgimicode(String gimi_code) { SharedPreferences.Editor editor = sp.edit(); editor.putString("gimicode", gimi_code); editor.commit();}

	public static String getgimiuid() {return sp.getString("gimiuid", "-1");}
	public static void setgimiuid(String gimi_uid) { SharedPreferences.Editor editor = sp.edit(); editor.putString("gimiuid", gimi_uid); editor.commit();}


	public static String getTvSize() {return sp.getString("TvSize", "middle");}
	public static void setTvSize(String TvSize) { SharedPreferences.Editor editor = sp.edit(); editor.putString("TvSize", TvSize); editor.commit();}

	public static String getTvScale() {return sp.getString("TvScale", "quanping");}
	public static void setTvScale(String TvScale) { SharedPreferences.Editor editor = sp.edit(); editor.putString("TvScale", TvScale); editor.commit();}

	public static String getTumd5() {return sp.getString("picmd5", "1991");}
	public static void setTumd5(String picmd5) { SharedPreferences.Editor editor = sp.edit(); editor.putString("picmd5", picmd5); editor.commit();}

	public static String getExitPicmd5() {return sp.getString("exitpicmd5", "1991");}
	public static void setExitPicmd5(String exitpicmd5) { SharedPreferences.Editor editor = sp.edit(); editor.putString("exitpicmd5", exitpicmd5); editor.commit();}

	public static boolean getTurn() {return sp.getBoolean("ChannelTurn",false);}
	public static void setTurn(boolean ChannelTurn) { SharedPreferences.Editor editor = sp.edit(); editor.putBoolean("ChannelTurn", ChannelTurn); editor.commit();}

	public static boolean getVitamioStatic() {return sp.getBoolean("sook",false);}
	public static void setVitamioStatic(boolean sook) { SharedPreferences.Editor editor = sp.edit(); editor.putBoolean("sook", sook); editor.commit();}
	/** The Vitamio (4.2.2) libraries are in place: the same "sook" flag. */
	public static boolean getVitamio422Downloaded() {return getVitamioStatic();}

	/**
	 * The key is the IsFirst field, which onCreate replaces with the app's version name, so each
	 * new version name starts with a fresh key and reads as first run (true) again.
	 */
	public static boolean getIsfirst() {return sp.getBoolean(IsFirst,true);}
	public static void setIsfirst(boolean first) { SharedPreferences.Editor editor = sp.edit(); editor.putBoolean(IsFirst, first); editor.commit();}

	public static boolean getVolSet() {return sp.getBoolean("VolSet",false);}
	public static void setVolSet(boolean VolSet) { SharedPreferences.Editor editor = sp.edit(); editor.putBoolean("VolSet", VolSet); editor.commit();}

	public static String getJiemaType() {return sp.getString("JieMaType", "HARD");}
	public static void setJiemaType(String jieMaType) { SharedPreferences.Editor editor = sp.edit(); editor.putString("JieMaType", jieMaType); editor.commit();}
	/** JieMaType as VideoViewLayout's decoder: SOFT is VITAMIO, AUTO is AUTO, HARD (the rest) DEFAULT. */
	public static livetv.player.DecodeType getDecodeType() {String t = getJiemaType(); return t.equals("SOFT") ? livetv.player.DecodeType.VITAMIO : t.equals("AUTO") ? livetv.player.DecodeType.AUTO : livetv.player.DecodeType.DEFAULT;}

    public static boolean getShowFav() {return sp.getBoolean("ShowFav",true);}
	public static void setShowFav(boolean ShowFav) { SharedPreferences.Editor editor = sp.edit(); editor.putBoolean("ShowFav", ShowFav); editor.commit();}


	public static boolean getShowLocal() {return sp.getBoolean("ShowLocal",true);}
	public static void setShowLocal(boolean ShowLocal) { SharedPreferences.Editor editor = sp.edit(); editor.putBoolean("ShowLocal", ShowLocal); editor.commit();}

	/** Provinces folded into "area" and "sw" (type_info) rather than listed one by one (temp_type_info). */
	public static boolean getHBWSJM() {return sp.getBoolean("HBWSJM",true);}

    public static boolean getShowLast() {return sp.getBoolean("ShowLast",true);}
	public static void setShowLast(boolean ShowLast) { SharedPreferences.Editor editor = sp.edit(); editor.putBoolean("ShowLast", ShowLast); editor.commit();}

	/**
	 * Re-reads the stored flag into the static AutoLive each time, so the field matches
	 * preferences after any call.
	 */
	public static boolean getAutoLive() {AutoLive = sp.getBoolean("AutoLive", false);return AutoLive;}
	public static void setAutoLive(boolean autolive) {AutoLive = autolive;SharedPreferences.Editor editor = sp.edit();editor.putBoolean("AutoLive", autolive);editor.commit();}

	public static long getMytvtime() {return sp.getLong("sdTime", -1);}
	public static void setMytvtime(long sdtime) { SharedPreferences.Editor editor = sp.edit(); editor.putLong("sdTime", sdtime); editor.commit();}

	public static long getDptvtime() {return sp.getLong("dpTime", -1);}
	public static void setDptvtime(long dptime) { SharedPreferences.Editor editor = sp.edit(); editor.putLong("dpTime", dptime); editor.commit();}

	/**
	 * Returns "-" when no area is stored, and overwrites the static LiveArea with what it reads.
	 */
	public static String getLiveArea() {LiveArea = sp.getString("LiveArea","-"); return LiveArea;}
	public static void setLiveArea(String livearea) {LiveArea = livearea;SharedPreferences.Editor editor = sp.edit(); editor.putString("LiveArea", livearea); editor.commit();}

	public static void setLiveEpg(String liveepg) {LiveEpg = liveepg;SharedPreferences.Editor editor = sp.edit(); editor.putString("LiveEpg", liveepg); editor.commit();}
	public static void setLiveNextEpg(String livenextepg) {LiveNextEpg = livenextepg;SharedPreferences.Editor editor = sp.edit(); editor.putString("LiveNextEpg", livenextepg); editor.commit();}
	public static void setLiveNextUrl(String livenexturl) {LiveNextUrl = livenexturl;SharedPreferences.Editor editor = sp.edit(); editor.putString("LiveNextUrl", livenexturl); editor.commit();}

	/**
	 * Updates the in-memory LiveSeek first, so a reader of the field sees the new value even while
	 * the commit is still writing.
	 */
	public static void setLiveSeek(String liveSeek) {
		LiveSeek = liveSeek;
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("LiveSeek", liveSeek);
		editor.commit();
	}

	public static void setLive_Range(String live_ranges) { Live_Range = live_ranges;SharedPreferences.Editor editor = sp.edit(); editor.putString("Live_Range", live_ranges); editor.commit();}
	public static void setLive_Referer(String live_referer) {
		Live_Referer = live_referer;
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("Live_Referer", live_referer);
		editor.commit();
	}
	public static void setLive_Cookie(String live_cookie) { LiveCookie = live_cookie;SharedPreferences.Editor editor = sp.edit(); editor.putString("LiveCookie", live_cookie); editor.commit();}

	/**
	 * Both values go into one editor and one commit, so tid and vid are written together.
	 */
	public static void setMychannelInfo(String tid,int vid){
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("TID", tid);
		editor.putInt("VID", vid);
		editor.commit();
	}

	/**
	 * Defaults to "custom02" and vid 1 when no channel has been saved.
	 */
	public static String getMychannelInfotid(){
		return sp.getString("TID", "custom02");
	}

	public static int getMychannelInfovid(){
		return sp.getInt("VID", 1);
	}

	public static void setChannelInfoUrl(String channelinfo){
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("channelInfoUrl", channelinfo);
		editor.commit();
	}

	public static String getChannelInfoUrl(){
		return sp.getString("channelInfoUrl", "");
	}

	/** Update time of the channel list last loaded; "" before the first load. */
	public static String getCanListTime() {return sp.getString("CanListTime", "");}
	public static void setCanListTime(String canListTime) { SharedPreferences.Editor editor = sp.edit(); editor.putString("CanListTime", canListTime); editor.commit();}

	public static void setErrorUrl(String errorUrl){
		ErrorUrl=errorUrl;
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("ErrorUrl", errorUrl);
		editor.commit();
	}

	public static String GetUUID() {return sp.getString("uuidx", "");}
	public static void SetUUID(String uuidx) { SharedPreferences.Editor editor = sp.edit(); editor.putString("uuidx", uuidx); editor.commit();}

	public static String GetIPkey() {return sp.getString("IPkey", "0");}
	public static void SetIPkey(String IPkey) { SharedPreferences.Editor editor = sp.edit(); editor.putString("IPkey", IPkey); editor.commit();}

	public static String GetUpkey() {return sp.getString("upkey", "0");}
	public static void SetUpkey(String upkey) { SharedPreferences.Editor editor = sp.edit(); editor.putString("upkey", upkey); editor.commit();}

	/**
	 * Wipes every key in "settingSPF", including the UUID, keys, passwords, MAC and timeouts;
	 * later getters return their defaults.
	 */
	public static void ClearPre() {SharedPreferences.Editor editor = sp.edit(); editor.clear(); editor.commit(); }

	public static String getPassWord(int num) { return sp.getString("pw"+num, ""); }
	/**
	 * Slots 1, 2 and 3 also raise StartActivity's update-checked, channel-loaded and live-loaded
	 * flags before saving; any other slot is only saved, under the key "pw" followed by the
	 * number.
	 */
	public static void setPassWord(int num,String password)
	{
		if(num==1)
		{
			StartActivity.isUpdateChecked=true;
		}
		else if(num==2)
		{
			StartActivity.isChannelLoaded=true;
		}
		else if(num==3)
		{
			StartActivity.isLiveLoaded=true;
		}
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("pw"+num, password);
		editor.commit();
	}

	public static String getmacAddress() {return sp.getString("macAddress", "");}
	public static void setmacAddress(String mac) { SharedPreferences.Editor editor = sp.edit(); editor.putString("macAddress", mac); editor.commit();}

	public static void setUserMac(String usermac) { User_Mac = usermac;SharedPreferences.Editor editor = sp.edit(); editor.putString("User_Mac", usermac); editor.commit();}

	//连接超时timeout前跳转APP.默认10秒.p2p 20秒
	public static void setTimeout(int livetimeout, boolean isp2p) {
		SharedPreferences.Editor editor = sp.edit();
		if (isp2p) {
			editor.putInt("Timeout_p2p", livetimeout);
		} else {
			editor.putInt("Timeout_del", livetimeout);
		}
		editor.commit();
	}
	public static int getTimeout(boolean isp2p) {
		if (isp2p) {
			return sp.getInt("Timeout_p2p", 20);
		} else {
			return sp.getInt("Timeout_del", 10);
		}
	}

	/**
	 * A plain substring test, unlike the regex-based splits that use its result in vst_jq.
	 */
	public static  boolean  is_str( String src_str,String des_str) {
		return src_str.contains(des_str);
	}

	/**
	 * Returns a name and URL pair only when the separator splits the line into exactly two parts;
	 * any other count gives {"",""}.
	 */
	public static String[] detectLine(String reg, String line)
	{
		// reg is a regex, and split drops trailing empty parts, so "CCTV1," gives one part and is
		// rejected; a URL that also contains the separator gives three parts and is rejected too.
		String[] strs = line.split(reg);
		String[] strs_b={"",""};
		String t="";
		if(strs.length!=2) {
			return strs_b;
		} else {
			Log.i("DIY", "strs[0]=" + strs[0] + "strs[1]=" + strs[1]);
			strs_b[0] = strs[0].trim();
			strs_b[1] = strs[1].trim();
			t = strs_b[1];
			// A second part with an unknown scheme keeps the name but has its URL blanked, which
			// parseTxt treats as no match and retries with the next separator.
			if (t.startsWith("http://") || t.startsWith("rtmp://") || t.startsWith("p2p://") || t.startsWith("cctv://") || t.startsWith("cdtv://")||t.startsWith("sdtv://") || t.startsWith("qqtv://") || t.startsWith("sohu://")|| t.startsWith("qq://") || t.startsWith("sohutv://")|| t.startsWith("letv://")) {
				return strs_b;
			} else {
				Log.e("DIY", "strs_b[1] start error");
				strs_b[1] = "";
			}
			return strs_b;
		}
	}

	/**
	 * Any connection or read failure propagates as an IOException, but the finally block still
	 * disconnects and closes the reader. With isNotJoin each line keeps a "\n"; otherwise the
	 * lines are concatenated with no separator.
	 */
	public static String executeHttpGet(String ServerURL, boolean iscon, boolean isNotJoin)
			throws IOException {
		String result = null;
		Log.e("---------", ServerURL);
		InputStreamReader reader = null;
		HttpURLConnection con = null;
		URL url = new URL(ServerURL);
		con = (HttpURLConnection) url.openConnection();
		try {
			// The 10-second connect timeout applies only when iscon is set; the 5-second read
			// timeout below always applies.
			if (iscon) {
				con.setConnectTimeout(1000 * 10);
			}
			con.setReadTimeout(1000 * 5);
			// Sends the request up front; getInputStream then throws for an error status, so the
			// body of a failed response is never returned.
			con.getResponseCode();
			reader = new InputStreamReader(con.getInputStream());
			BufferedReader buffReader = new BufferedReader(reader);
			String strTmp = "";
			StringBuffer resultBuffer = new StringBuffer();
			while ((strTmp = buffReader.readLine()) != null) {
				if (isNotJoin) {
					resultBuffer.append(strTmp + "\n");
				} else {
					resultBuffer.append(strTmp);
				}
			}
			result = resultBuffer.toString();
		} finally {
			if (con != null) {
				con.disconnect();
			}
			if (reader != null) {
				try {
					reader.close();
					reader = null;
				} catch (IOException ex) {
					Log.e("error", Log.getStackTraceString(ex));
				}
			}
		}
		return result;
	}
	/**
	 * Like executeHttpGet, but the connect timeout is 20 seconds, no read timeout is set, and
	 * lines are always joined without separators.
	 */
	public static String executeHttpGet01(String ServerURL, boolean iscon)
			throws IOException {
		String result = null;
		Log.e("x---", ServerURL);
		InputStreamReader reader = null;
		HttpURLConnection con = null;
		URL url = new URL(ServerURL);
		con = (HttpURLConnection) url.openConnection();
		try {
			if (iscon) {
				con.setConnectTimeout(1000 * 20);
			}
			con.getResponseCode();
			reader = new InputStreamReader(con.getInputStream());
			BufferedReader buffReader = new BufferedReader(reader);
			String strTmp = "";
			StringBuffer resultBuffer = new StringBuffer();
			while ((strTmp = buffReader.readLine()) != null) {
				resultBuffer.append(strTmp);
			}
			result = resultBuffer.toString();
		} finally {
			if (con != null) {
				con.disconnect();
			}
			if (reader != null) {
				try {
					reader.close();
					reader = null;
				} catch (IOException ex) {
					Log.e("error", Log.getStackTraceString(ex));
				}
			}
		}
		return result;
	}

	/**
	 * Posts a fixed form body and returns the response lines joined together, or null on any
	 * failure, since every exception is caught here.
	 */
	public static String executeHttpPost(String ServerURL) {
		InputStreamReader reader = null;
		String result=null;
		HttpURLConnection con = null;
		try {
			URL url = new URL(ServerURL);
			con = (HttpURLConnection) url.openConnection();
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			con.setRequestProperty("Charset", "utf-8");
			DataOutputStream dos = new DataOutputStream(
					con.getOutputStream());
			String content = "token=YOUR_TOKEN";
			// writeBytes writes only the low byte of each char, which is exact for this ASCII
			// body.
			dos.writeBytes(content);
			dos.flush();
			dos.close();
			reader = new InputStreamReader(con.getInputStream());
			BufferedReader buffReader = new BufferedReader(reader);
			String strTmp = "";
			StringBuffer resultBuffer = new StringBuffer();
			while ((strTmp = buffReader.readLine()) != null) {
				resultBuffer.append(strTmp);
			}
			result = resultBuffer.toString();
		} catch (Exception ex) {
			Log.e("error", Log.getStackTraceString(ex));
			result = null;
		} finally {
			if (con != null) {
				con.disconnect();
			}
			if (reader != null) {
				try {
					reader.close();
					reader = null;
				} catch (IOException ex) {
					Log.e("error", Log.getStackTraceString(ex));
				}
			}
		}
		return result;
	}

	/**
	 * Walks every interface and keeps the hardware address of one that has a usable IPv4 address,
	 * then stores it colon-separated in macAddress and in preferences; if none qualifies, nothing
	 * is stored. It ends with a 500 ms sleep on the calling thread.
	 */
	@SuppressLint("NewApi")
	public static void getWifiMacAddress(Context ctx){
		StringBuffer buf = new StringBuffer();
		byte[] macBytes = null;
		try{
			Enumeration<NetworkInterface> enumInterfaces = NetworkInterface
					.getNetworkInterfaces();
			while (enumInterfaces.hasMoreElements()) {
				NetworkInterface inter = enumInterfaces.nextElement();
				Enumeration<InetAddress> enumIPAddr = inter.getInetAddresses();
				while (enumIPAddr.hasMoreElements()) {
					InetAddress mInetAddress = enumIPAddr.nextElement();
					if (!mInetAddress.isAnyLocalAddress()
							&& mInetAddress instanceof Inet4Address
							&& !mInetAddress.isLoopbackAddress()) {
						// A site-local address (for example 192.168.x.x) records the MAC but keeps
						// scanning. A routable address records it and leaves the inner loop only,
						// so a later interface can still overwrite macBytes.
						if (mInetAddress.isSiteLocalAddress()) {
							macBytes = inter.getHardwareAddress();
						} else if (!mInetAddress.isLinkLocalAddress()) {
							macBytes = inter.getHardwareAddress();
							break;
						}
					}
				}
			}
		} catch (SocketException ex) {
			ex.printStackTrace();
		}
		if (macBytes != null) {
			for(int i=0; i<macBytes.length; i++) {
				buf.append(formatMacByte(macBytes[i]));
			}
			// Each byte adds "xx:", so dropping the last character removes the trailing colon; for
			// example the bytes 0A and FF become "0a:ff:", then "0a:ff".
			macAddress = buf.substring(0, buf.length() - 1);
			setmacAddress(macAddress);
		}
		try {
			Thread.sleep(500);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Pads on the left and keeps the last three characters. The byte 0x0A gives "00a:", which
	 * becomes "0a:". The byte -1 gives "00ffffffff:", which becomes "ff:", so sign extension never
	 * leaks into the result.
	 */
	private static String formatMacByte(byte b) {
		String a = "00" + Integer.toHexString(b) + ":";
		return a.substring(a.length() - 3);
	}


	public static String get_livekey(){
		// Keeps the first 8 of the usual 13 millisecond digits, so 1234567890123 gives "12345678",
		// and the key only changes once per 100,000 ms.
		String ts=String.valueOf(System.currentTimeMillis()).substring(0,8);
		return HashUtil.encode("time-"+ts+"/key-YOUR_KEY").substring(0,16);
	}

	/**
	 * Stores the floats as a JSON array string but does not commit; the caller must commit or
	 * apply the editor.
	 */
	static public void putFloatArray(SharedPreferences.Editor editor, String key, float[] values) {
		try {
			JSONArray jsonArray = new JSONArray();
			for (float value : values) {
				jsonArray.put(value);
			}
		editor.putString(key, jsonArray.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when the key is absent or the stored text is not a JSON array; otherwise it
	 * returns one float per element, narrowed from double.
	 */
	static public float[] getFloatArray(SharedPreferences prefs, String key) {
		String json = prefs.getString(key, null);
		float[] values = null;
		try {
			if (json != null) {
				JSONArray array = new JSONArray(json);
				values = new float[array.length()];
				for (int i = 0; i < values.length; i++) {
					values[i] = (float) array.getDouble(i)  ;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return values;
	}

	/**
	 * The User-Key header is recomputed on every call from get_livekey, so requests made in
	 * different 100-second windows carry different keys.
	 */
	public static String curl(String url) {
		return NetworkUtil.request(url,
				new Header[]{new BasicHeader("User-Agent", MyApp.User_Agent),
						new BasicHeader("User-Key", MyApp.get_livekey()),
						new BasicHeader("User-Ver", MyApp.User_Ver),
						new BasicHeader("Accept", "*/*")
				}
				, null);
	}


	/**
	 * Returns "" on any failure, including timeouts (10 s to connect, 5 s on the socket), so
	 * callers cannot tell an error from an empty body.
	 */
	public static String HttpGetData(String url) {
		String result = "";
		try {
			HttpClient httpClient = new DefaultHttpClient();
			httpClient.getParams().setParameter("http.connection.timeout", 10000);//设置连接超时时间
			httpClient.getParams().setParameter("http.socket.timeout", 5000);//设置请求超时时间
			HttpGet httpGet = new HttpGet(url);
			httpGet.addHeader("User-Agent", MyApp.User_Agent);
			org.apache.http.HttpResponse httpResp = httpClient.execute(httpGet);
			result = EntityUtils.toString(httpResp.getEntity());
		} catch (Exception ex) {
			Log.e("error", Log.getStackTraceString(ex));
			result = "";
		}
		return result;
	}

	/**
	 * Reads a channel list file into {name, url} pairs, skipping blank lines and lines whose URL
	 * cannot be found; I/O errors are logged, and whatever was parsed so far is returned.
	 */
	public static ArrayList<String[]> parseTxt(File f) {
		ArrayList<String[]> playlist = new ArrayList<String[]>();
		FileInputStream fs = null;
		try {
			fs = new FileInputStream(f);
			BufferedInputStream bis = new BufferedInputStream(fs);
			BufferedReader br = null;
			// mark and reset let the same stream be read from its first byte again after these
			// three bytes are inspected for a byte-order mark.
			bis.mark(4);
			byte[] first3bytes = new byte[3];
			bis.read(first3bytes);// 找到文档的前三个字节并自动判断文档类型。
			bis.reset();
			if (first3bytes[0] == (byte) 0xEF && first3bytes[1] == (byte) 0xBB
					&& first3bytes[2] == (byte) 0xBF) {// utf-8
				br = new BufferedReader(new InputStreamReader(bis, "utf-8"));
			} else if (first3bytes[0] == (byte) 0xFF
					&& first3bytes[1] == (byte) 0xFE) {
				br = new BufferedReader(new InputStreamReader(bis, "unicode"));
			} else if (first3bytes[0] == (byte) 0xFE
					&& first3bytes[1] == (byte) 0xFF) {
				br = new BufferedReader(new InputStreamReader(bis,
						"utf-16be"));
			} else if (first3bytes[0] == (byte) 0xFF
					&& first3bytes[1] == (byte) 0xFF) {
				br = new BufferedReader(
						new InputStreamReader(bis, "utf-16le"));
			}
			else if (Getcodeing(f)!=null && Getcodeing(f).contains("UTF-8")) {
				// With no byte-order mark, the detector decides; a null result or its "xxx" error
				// value falls through to GBK.
				br = new BufferedReader(
						new InputStreamReader(bis, "utf-8"));
			}
		else {
				br = new BufferedReader(new InputStreamReader(bis, "GBK"));
			}
			for (String line = br.readLine(); line != null;
					line = br.readLine()) {
				Log.i("DIY", "line=" + line);
				if (!line.equals("\n") && !line.isEmpty()) {
					// Separators are tried in a fixed order: full-width comma, comma, pipe
					// (escaped because split takes a regex), then space. The first that yields
					// exactly two parts with a known URL scheme wins.
					String[] strs=detectLine("，", line);
					if(StringUtils.isEmpty(strs[1])){
						strs=detectLine(",", line);
					}
					if(StringUtils.isEmpty(strs[1])){
						strs=detectLine("\\|", line);
					}
					if(StringUtils.isEmpty(strs[1])){
						strs=detectLine(" ", line);
					}
					if (!StringUtils.isEmpty(strs[1])) {
						playlist.add(strs);
					}
				}
			}
			br.close();
		} catch (FileNotFoundException ex) {
			Log.e("error", Log.getStackTraceString(ex));
		} catch (IOException ex) {
			Log.e("error", Log.getStackTraceString(ex));
		} finally {
			if (fs != null) {
				try {
					fs.close();
				} catch (IOException ex) {
					Log.e("error", Log.getStackTraceString(ex));
				}
			}
		}
		return playlist;
	}

	/**
	 * Feeds the file in 4096-byte chunks until the detector is done or the file ends. It returns
	 * the detected charset name, null when nothing was detected, or "xxx" after an exception.
	 */
	public static String Getcodeing(File file) throws IOException {
		FileInputStream input = null;
		try {
			byte[] buf = new byte[4096];
			input = new FileInputStream(file);
			UniversalDetector det = new UniversalDetector(null);
			int nread;
			while ((nread = input.read(buf)) > 0 && !det.isDone())
				det.handleData(buf, 0, nread);
			det.dataEnd();
			return det.getDetectedCharset();
		} catch (Exception e) {
			Log.e("error", Log.getStackTraceString(e));return "xxx";
		} finally {
			if (input != null) {
				input.close();
			}
		}
	}



	/**
	 * Returns the trimmed text after str1 and before str2. For src "a=1;b=2", str1 "=" and str2
	 * ";", the split gives "1;b" as the second part, which becomes "1". A missing str1 gives ""; a
	 * null or absent str2 keeps the whole second part.
	 */
	public static String vst_jq(String src,String str1,String str2){
		String str3="";
		if(MyApp.is_str(src, str1)){
			String[] dd=src.split(str1);
			str3=dd[1].trim();
			if(str2!=null){
				if(MyApp.is_str(str3, str2)){
					String[] ss=str3.split(str2);
					str3=ss[0].trim();
				}
			}
		}
		return str3;
	}

	/**
	 * When the flag is set, replaces the update APK address and appends "gimi" to the three update
	 * keys; onCreate calls it once, after the statics are in place.
	 */
	public void TwoDevice(boolean IsGiMiDevice) {
		if (IsGiMiDevice) {
			MyApp.UpdateApk = "http://203.0.113.10/live/gimitv.apk";
			MyApp.UpdateUrl = MyApp.UpdateUrl+"gimi";
			MyApp.UpdateTxt = MyApp.UpdateTxt+"gimi";
			MyApp.UpdateTxtTime = MyApp.UpdateTxtTime+"gimi";
		}

	}

	// Starts the p2p client once if it is not already running
	public static void startP2p() {
		if (!ForceTV.b()) {
			try {
				ForceTV.a();
				// This policy is set only when the check above reports p2p not running; it makes
				// disk and network access on the calling thread be logged, not stopped.
				StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites()
						.detectNetwork().penaltyLog().build());
			} catch (Exception ex) {
				Log.e("p2p", "start p2p try_catch");
				Log.e("error", Log.getStackTraceString(ex));
			}
		}
	}

	public static void stopP2p() {
		ForceTV.stop();
	}

	// Set while the "http54" engine serves the links; a letv link switches back
	public static boolean is54Type = false;

	// The local stream proxy is off: streams play at their own address. server keeps the request
	// headers of the link being resolved, which LiveUrlResolver checks addresses with
	public static Boolean proxy = false;
	public static WebServer server = new WebServer();

	/**
	 * Replaces the server's headers with those the resolver builds for url; scheme plays no part
	 * in the result.
	 */
	public static void setWebServerHeader(String scheme, String url) {
		server.headers = new LiveUrlResolver().resolveHeaders(url, null);
	}

	// The letv link shell: made by iniCodeLetv, whose constructor starts the shell when it has not
	// started yet
	static UpnpSearchActivity linkShell = null;

	public static void iniCodeLetv() {
		linkShell = new UpnpSearchActivity();
	}

	/**
	 * Does nothing if iniCodeLetv or getURLFromLinkShell has never created the shell.
	 */
	public static void stopLetv() {
		if (linkShell != null) {
			linkShell.stop();
		}
	}

	/**
	 * Creates the shell on first use, so callers need not call iniCodeLetv first.
	 */
	public static String getURLFromLinkShell(String url) {
		if (linkShell == null) {
			iniCodeLetv();
		}
		return linkShell.getURLFromLinkShell(url);
	}


	/**
	 * TwoDevice may rewrite these four fields at startup, so read them only after onCreate.
	 */
	public static String UpdateApk = "http://updates.example/dpplay.apk";
	public static String UpdateUrl = "apkurl";
	public static String UpdateTxt = "txt";
	public static String UpdateTxtTime = "txtime";

	/**
	 * Format templates; each %s is filled by String.format in the order shown.
	 */
	public static String BanglistUrl = "http://bind.example/banglist.php?uid=%s";
	public static String BangCheck = "http://bind.example/bangcheck.php?uuid=%s";
	public static String BangDingCode = "http://bind.example/bangding.php?uuid=%s&model=%s";
	public static String JieBang = "http://bind.example/jiebang.php?uuid=%s&checkcode=%s";

	public static String appMarketInfo = "http://market.example/app.txt";

	public static String budingUrl = "http://api.buding.tv/v2/base/playlink/get_playinfo?platform=%s&source=%s&url=%s";

	/**
	 * The private data directory named after Live_Referer's initial value; it does not follow
	 * later setLive_Referer calls.
	 */
	public static String VLC_SO_DIR = "/data/data/hvjit.aob/libs";

	/* 获取手机上所有安装的程序 */
	@SuppressLint("NewApi")
	public static List<AppEntry> getAppInfo(Context ctx) {
		// Loads the label and icon of every installed package, so run time grows with the number
		// of apps installed.
		List<AppEntry> apps = new ArrayList<AppEntry>();
		PackageManager pm = ctx.getPackageManager();
		// 查询所有已经安装的程序---放在PackageInfo封装类中
		List<PackageInfo> infoList = pm.getInstalledPackages(0);
		int count = infoList.size();

		for (int i = 0; i < count; i++) {
			// 循环获取程序信息并赋值
			final PackageInfo pInfo = infoList.get(i);
			final String packageName = pInfo.packageName;
			final ApplicationInfo info = pInfo.applicationInfo;
			final String name = info.loadLabel(pm).toString();
			// FLAG_SYSTEM is a single bit, so the masked value is 0 or that bit, and the test
			// means "not a system app".
			final boolean downloaded = (info.flags & ApplicationInfo.FLAG_SYSTEM) <= 0;
			final int versionCode = pInfo.versionCode;
			final String versionName = pInfo.versionName;
			final long installTime = pInfo.firstInstallTime;
			final Drawable icon = info.loadIcon(pm);
			final AppEntry app = new AppEntry(icon, name, packageName, versionName, installTime, downloaded, versionCode);
			apps.add(app);
		}

		return apps;
	}

	/**
	 * Replaced in onCreate by the version name before any preference is read, so this starting
	 * text is never used as a key there.
	 */
	public static String IsFirst = "http://www.iptv.example/gemini-iptv/hdpyz.asp?mac=K";


	@Override
	public void onCreate() {
		// Order matters: mContext must be set before getApp and the helpers that receive it, and
		// sp before any preference getter or setter.
		super.onCreate();
		mContext=this;
		MyApp.IsFirst = AppUtils.getVersionName(mContext);
		aCache = CacheManager.getInstance(mContext);
		// Every preference accessor in this class reads and writes this one private "settingSPF"
		// file.
		sp = this.getApplicationContext().getSharedPreferences("settingSPF", Context.MODE_PRIVATE);
		dataHelper = ChannelDatabase.getInstance(mContext);
		// Installed before TwoDevice, so an exception raised from there on in the process reaches
		// the crash handler.
		Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance());
		TwoDevice(IsGiMiDevice);

	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}


}

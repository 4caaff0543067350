/*
 * Activity for playback screens. It registers with AppManager on create and marks itself active;
 * on destroy it closes MyApp's shared dataHelper, and it stops ForceTV if p2p was started. It
 * resolves play URLs, either by an HTTP and Gson lookup or, for p2p: paths, through
 * P2pStreamResolver, and it toggles favorites. Number keys build a channel number in numberBuffer.
 * Each digit previews the number through numberListener, and NumberInputHandler commits it two
 * seconds after the last digit.
 */
package livetv.player;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.forcetech.android.ForceTV;
import com.forcetech.android.P2pStreamResolver;
import com.hdp.HdpGet;

import app.http.MyApp;
import app.util.FileUtils;
import app.util.StringUtils2;
import hdp.javabean.BuDingData;
import hdp.javabean.LiveChannelInfo;

import hvjit.aob.R;

import java.io.IOException;

public class PlayerActivity extends Activity {
	private final String tag = "BaseActivity";
	public static boolean sStarted;
	public boolean active = false;
	ChannelSwitchListener numberListener = null;
	boolean numberPending = false;
	public HdpGet hdpGet = null;
	private String tempValue = "";
	public boolean isLetvChannel = false;
	public boolean isRunning = false;
	public boolean isP2p = false;
	public boolean resolved = false;
	public StopFlag stopFlag;

	static {
		sStarted = false;
	}

	/**
	 * Formats budingUrl with "android", "hdp" and vurl, fetches that URL and returns the video_url
	 * field of the parsed BuDingData. An IOException is logged and the method returns "".
	 * Unchecked failures, such as a Gson parse error, reach the caller.
	 */
	public String fetchVideoUrl(String vurl) {
		String playUrl = "";
		String url = String.format(MyApp.budingUrl, "android", "hdp", vurl);
		try {
			String result = MyApp.executeHttpGet(url, true, false);
			com.google.gson.Gson gson = new com.google.gson.Gson();
			BuDingData buding = gson.fromJson(result,
					BuDingData.class);
			playUrl = buding.video_url;

		} catch (IOException e) {
			Log.e("error", Log.getStackTraceString(e));
		}
		return playUrl;
	}

	/**
	 * Stops the HdpGet fetch and marks stopFlag. Each step is skipped when its object is null, so
	 * a call made before playback has started does nothing.
	 */
	public void stopPlayback() {
		if (hdpGet != null)
			hdpGet.StopGet();
		if (stopFlag != null)
			stopFlag.markStopped();
	}

	StringBuilder numberBuffer = new StringBuilder();
	/**
	 * The what code of the commit message. onKeyDown removes and re-sends this value on each
	 * digit, and NumberInputHandler acts only on messages with this value.
	 */
	int inputTimeoutWhat = 0;
	private Handler inputHandler = new NumberInputHandler(this);

	/**
	 * Channels whose first tid contains custom, last, favorite or other cannot be favorited and
	 * only get the notfav toast; tid must hold at least one element. For any other channel,
	 * dataHelper toggles the stored entry and the in-memory flag is flipped to match: true becomes
	 * false with the scqx toast, and false becomes true with the sccg toast.
	 */
	protected void toggleFavorite(Context ctx, LiveChannelInfo channelInfo) {
		if (channelInfo.tid[0].contains("custom")
				|| channelInfo.tid[0].contains("last")
				|| channelInfo.tid[0].contains("favorite")
				|| channelInfo.tid[0].contains("other")) {
			Toast.makeText(ctx, getString(R.string.notfav),
					Toast.LENGTH_SHORT).show();
		} else {
			MyApp.dataHelper.toggleFavorite(channelInfo);
			if (channelInfo.favorite) {
				channelInfo.favorite = false;
				Toast.makeText(
						ctx,
						channelInfo.vname + getText(R.string.scqx)
								.toString(), Toast.LENGTH_LONG).show();
			} else {
				channelInfo.favorite = true;
				Toast.makeText(
						ctx,
						channelInfo.vname + getText(R.string.sccg)
								.toString(), Toast.LENGTH_LONG).show();
			}

		}
	}

	public void setNumberListener(ChannelSwitchListener listener) {
		numberListener = listener;
	}

	/**
	 * Only paths starting with "p2p:" are resolved. A failed resolve keeps the input, and a result
	 * StringUtils2 reports empty becomes "". path must not be null.
	 */
	public String resolveP2pPath(String path) {
		Log.e("test", "p2p path: " + path);
		if (path.startsWith("p2p:"))
			try {
				if (false) {
					throw (IOException) null;
				}
				path = P2pStreamResolver.resolve(path);
			} catch (IOException e) {
				Log.e("error", Log.getStackTraceString(e));
			}
		if (StringUtils2.isEmpty(path))
			return "";
		else
			return path;
	}

	public void clearLists() {
		FileUtils.deleteExternalFile("forcetv_iptv.txt");
		FileUtils.deleteExternalFile("letv.txt");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app.http.AppManager.getInstance().addActivity(this);
		active = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		active = false;
		MyApp.dataHelper.close();
		if (MyApp.hasStartp2p) {
			ForceTV.stop();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		boolean isNum = (keyCode == KeyEvent.KEYCODE_0 
				|| keyCode == KeyEvent.KEYCODE_1
				|| keyCode == KeyEvent.KEYCODE_2 
				|| keyCode == KeyEvent.KEYCODE_3
				|| keyCode == KeyEvent.KEYCODE_4 
				|| keyCode == KeyEvent.KEYCODE_5
				|| keyCode == KeyEvent.KEYCODE_6 
				|| keyCode == KeyEvent.KEYCODE_7
				|| keyCode == KeyEvent.KEYCODE_8 
				|| keyCode == KeyEvent.KEYCODE_9);
		// The buffer is cleared on a key press once it holds more than six digits. After 1234567,
		// the next digit 8 starts over as "8", so the parsed value never exceeds seven digits and
		// always fits in an int.
		if (numberBuffer.length() > 6)
			numberBuffer = new StringBuilder();
		// Digits are collected only while a numberListener is set; without one they fall through
		// to the default key handling.
		if (isNum && numberListener != null) {
			numberPending = true;
			switch (keyCode) {
			case KeyEvent.KEYCODE_0:
				numberBuffer.append(0);
				break;
			case KeyEvent.KEYCODE_1:
				numberBuffer.append(1);
				break;
			case KeyEvent.KEYCODE_2:
				numberBuffer.append(2);
				break;
			case KeyEvent.KEYCODE_3:
				numberBuffer.append(3);
				break;
			case KeyEvent.KEYCODE_4:
				numberBuffer.append(4);
				break;
			case KeyEvent.KEYCODE_5:
				numberBuffer.append(5);
				break;
			case KeyEvent.KEYCODE_6:
				numberBuffer.append(6);
				break;
			case KeyEvent.KEYCODE_7:
				numberBuffer.append(7);
				break;
			case KeyEvent.KEYCODE_8:
				numberBuffer.append(8);
				break;
			case KeyEvent.KEYCODE_9:
				numberBuffer.append(9);
				break;
			default:
				break;
			}
			// Each digit previews the number so far, e.g. 1 then 2 gives showChannelNumber(12).
			// Leading zeros drop: "007" gives 7.
			if (!TextUtils.isEmpty(numberBuffer.toString())) {
				int number = Integer.parseInt(numberBuffer.toString());
				numberListener.showChannelNumber(number);
			}
			// commit the typed number after two seconds without further input
			if (numberPending) {
				// Removing the pending message first restarts the two-second window, so typing 1
				// and then 2 inside the window commits 12 once.
				inputHandler.removeMessages(inputTimeoutWhat);
				inputHandler.sendEmptyMessageDelayed(inputTimeoutWhat, 2000);
			}
		} else {
			// Every non-digit key, and any digit pressed while no listener is set, is passed to
			// Activity.onKeyDown. Every case here does the same.
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				handled = super.onKeyDown(keyCode, event);
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				handled = super.onKeyDown(keyCode, event);
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				handled = super.onKeyDown(keyCode, event);
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				handled = super.onKeyDown(keyCode, event);
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				handled = super.onKeyDown(keyCode, event);
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
				handled = super.onKeyDown(keyCode, event);
				break;
			default:
				handled = super.onKeyDown(keyCode, event);
				break;
			}
		}
		return handled;
	}

	@Override
	protected void onResume() {
		super.onResume();

	}
}

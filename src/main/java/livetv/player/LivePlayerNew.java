/*
 * Full-screen host for VideoViewLayout and its status bar. onCreate restores the channel selection
 * from the intent, plays the chosen channel, and wires the view's UI messages to handler. Keys
 * move through channels and sources, and MENU opens the replay list. onActivityResult turns on the
 * AuthManager replay flag and hands the chosen segments to the view. instance and playerView are
 * static, and instance is cleared in onDestroy.
 */
package livetv.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import app.util.ToastUtil;
import channel.ChannelListModel;
import hdp.config.AuthManager;
import hdp.javabean.LiveChannelInfo;

import hvjit.aob.R;

/**
 * Host activity of the VideoViewLayout player control; StartHandler2 and DownloadProgressReceiver
 * start it with the channel to play (extras tid, vid, ChannelNum). instance is set while it runs;
 * playerView is the view VideoViewLayout shows only for streams of one host.
 */
public class LivePlayerNew extends Activity {
	static LivePlayerNew instance;
	static View playerView;
	VideoViewLayout videoView;
	StatusControlBar statusBar;

	/** The control's messages: 100 radio text, 104 source loading (arg1 0) or playing (1), 106 source text. */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				ToastUtil.showToast(LivePlayerNew.this, (String) msg.obj);
				break;
			case 104:
				// arg1 1 means the source is playing, so only the bar's state changes; otherwise
				// the bar shows the current channel's info.
				if (msg.arg1 == 1) {
					statusBar.setState(1);
				} else {
					statusBar.setChannelInfo(videoView.getCurrentChannel());
					statusBar.show();
				}
				break;
			case 106:
				statusBar.setSource((String) msg.obj);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.live_player_new);
		videoView = (VideoViewLayout) findViewById(R.id.live_player_video);
		statusBar = (StatusControlBar) findViewById(R.id.live_player_status);
		playerView = findViewById(R.id.live_player_view);
		// Must come before playback starts so the first 104 and 106 messages reach this handler.
		videoView.setUIhandler(handler);
		ChannelListModel model = ChannelListModel.getInstance();
		// Restores the group and channel from the tid and vid extras, with vid defaulting to 1.
		model.restoreSelection(getIntent().getStringExtra("tid"), getIntent().getIntExtra("vid", 1));
		// A missing ChannelNum gives -1, and a null result leaves the model's current channel as
		// it was.
		LiveChannelInfo channel = model.fetchChannel(getIntent().getIntExtra("ChannelNum", -1));
		if (channel != null)
			model.playChannel(channel, null);
		// Plays whatever the model now holds as current, whether or not a channel was found above.
		videoView.playChannelInfo(model.getCurrentChannel());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			videoView.changeTurn(1);
			return true;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			videoView.changeTurn(-1);
			return true;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			videoView.changeSourceNext(-1);
			return true;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			videoView.changeSourceNext(1);
			return true;
		case KeyEvent.KEYCODE_0:
			videoView.checkBackChannel();
			return true;
		case KeyEvent.KEYCODE_MENU:
			LiveChannelInfo channel = videoView.getCurrentChannel();
			// Only channels with a non-empty huibo have a replay list; MENU is consumed either
			// way.
			if (channel != null && channel.huibo != null && channel.huibo.length() > 0) {
				Intent i = new Intent(this, HuiboList.class);
				i.putExtra("huibo", channel.huibo);
				i.putExtra("type", channel.vname);
				// Request code 0 is the one onActivityResult checks.
				startActivityForResult(i, 0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** HuiboList answers request 0 with result 0 and the replay segments under "array". */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && resultCode == 0 && data != null && data.getStringArrayExtra("array") != null) {
			// The flag is set before the segments are handed over, so the player is already in
			// replay mode when they start.
			AuthManager.getInstance().setPlayback(true);
			videoView.setToPlayBack(data.getStringArrayExtra("array"));
		}
	}

	@Override
	protected void onDestroy() {
		// Playback stops before the view releases its player.
		videoView.stopPlayback();
		videoView.release();
		statusBar.hide();
		// Cleared so instance is non-null only between onCreate and onDestroy.
		instance = null;
		super.onDestroy();
	}
}

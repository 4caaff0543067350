package livetv.player;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;

import java.util.Map;

/**
 * Base of the two player singletons VideoViewLayout drives (PlayerController: system player,
 * VitamioPlayer: Vitamio engine). Each call runs as a PlayerAction on the engine (perform); the
 * engine's callbacks come in through the Player*Listener bridges and go to the event handler as
 * the codes MediaEventHandler takes: 5010 prepared, 5001 started, 5003 completed, 5004/5005
 * buffering start/end, 5007 error (also when the stream cannot be opened).
 */
public abstract class PlayerInterface {
	static PlayerInterface instance;
	boolean managesLoading = false;
	int videoWidth, videoHeight;
	SurfaceHolder holder;
	Uri uri;
	Map<String, String> headers;
	PlayerAction state = PlayerAction.STOP;
	private Handler eventHandler;

	final PlayerPreparedListener preparedListener = new PlayerPreparedListener() {
		@Override
		void onReady() {
			sendEvent(5010);
		}
	};
	final PlayerCompletionListener completionListener = new PlayerCompletionListener() {
		@Override
		void onPlaybackComplete() {
			sendEvent(5003);
		}
	};
	final PlayerErrorListener errorListener = new PlayerErrorListener() {
		@Override
		boolean onPlaybackError(int what, int extra) {
			sendEvent(5007);
			return true;
		}
	};
	final PlayerInfoListener infoListener = new PlayerInfoListener() {
		@Override
		boolean onPlaybackInfo(int what, int extra) {
			if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START)
				sendEvent(5004);
			else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END)
				sendEvent(5005);
			return false;
		}
	};

	/** Runs one action on the engine; the engine is made on SET_DATA_SOURCE when there is none. */
	abstract void perform(PlayerAction action) throws Exception;

	public static void clearInstance() {
		instance = null;
	}

	final void sendEvent(int what) {
		if (eventHandler != null)
			eventHandler.sendEmptyMessage(what);
	}

	final boolean execute(PlayerAction action) {
		try {
			perform(action);
			state = action;
			return true;
		} catch (Exception e) {
			Log.e("error", Log.getStackTraceString(e));
			return false;
		}
	}

	public void setEventHandler(Handler handler) {
		eventHandler = handler;
	}

	public void setDisplay(SurfaceHolder holder) {
		this.holder = holder;
		execute(PlayerAction.SET_DISPLAY);
	}

	public void play(Uri uri, Map<String, String> headers) {
		this.uri = uri;
		this.headers = headers;
		if (!execute(PlayerAction.SET_DATA_SOURCE))
			sendEvent(5007);
	}

	/** Without a surface the picture has nowhere to go: the engine is reset until play comes again. */
	public void setSurfaceDestroyed(boolean destroyed) {
		if (destroyed)
			reset();
	}

	public void start() {
		if (execute(PlayerAction.START))
			sendEvent(5001);
	}

	public void stop() {
		execute(PlayerAction.STOP);
	}

	public void reset() {
		execute(PlayerAction.RESET);
	}

	public void release() {
		execute(PlayerAction.RELEASE);
	}

	public boolean isPaused() {
		return state == PlayerAction.PAUSE;
	}

	public int getVideoWidth() {
		return videoWidth;
	}

	public int getVideoHeight() {
		return videoHeight;
	}

	/** Holds the picture while the engine buffers. */
	public void onBufferingStart() {
		execute(PlayerAction.PAUSE);
	}

	/** Prepared or buffered enough: playback (re)starts. */
	public void onBufferingEnd() {
		if (state != PlayerAction.START)
			start();
	}
}

/*
 * Drives android.media.MediaPlayer as the PlayerInterface engine. The shared instance is replaced
 * when it holds another engine type. perform creates the MediaPlayer only on SET_DATA_SOURCE and
 * wires the base class's listener bridges to it. Other actions are skipped until then, and RELEASE
 * drops the engine so the next play builds a fresh one.
 */
package livetv.player;

import android.media.MediaPlayer;

import app.http.MyApp;

/**
 * The system-player singleton: android.media.MediaPlayer behind PlayerInterface.
 */
public class PlayerController extends PlayerInterface {
	private MediaPlayer mediaPlayer;

	public static PlayerController getInstance() {
		// Any other engine type in the shared slot, or none, yields a new PlayerController.
		if (!(instance instanceof PlayerController))
			instance = new PlayerController();
		return (PlayerController) instance;
	}

	public static void destroyInstance() {
		if (instance instanceof PlayerController) {
			// Releases only when this engine type owns the slot.
			instance.release();
			instance = null;
		}
	}

	@Override
	void perform(PlayerAction action) throws Exception {
		if (mediaPlayer == null) {
			// Before any play there is no engine; the action is skipped, yet execute still records
			// it as the state.
			if (action != PlayerAction.SET_DATA_SOURCE)
				return;
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnPreparedListener(preparedListener);
			mediaPlayer.setOnCompletionListener(completionListener);
			mediaPlayer.setOnErrorListener(errorListener);
			mediaPlayer.setOnInfoListener(infoListener);
			// Size changes go through VideoSizeListener with this controller.
			mediaPlayer.setOnVideoSizeChangedListener(new VideoSizeListener(this));
		}
		switch (action) {
		case SET_DATA_SOURCE:
			// reset lets a new source follow an old one on the same MediaPlayer.
			mediaPlayer.reset();
			mediaPlayer.setDisplay(holder);
			mediaPlayer.setDataSource(MyApp.mContext, uri, headers);
			// Preparation is asynchronous; the prepared bridge later sends 5010.
			mediaPlayer.prepareAsync();
			break;
		case SET_DISPLAY:
			mediaPlayer.setDisplay(holder);
			break;
		case START:
			mediaPlayer.start();
			break;
		case PAUSE:
			mediaPlayer.pause();
			break;
		case STOP:
			mediaPlayer.stop();
			break;
		case RESET:
			mediaPlayer.reset();
			break;
		case RELEASE:
			mediaPlayer.release();
			// Nulled so the next SET_DATA_SOURCE builds a new player with the listeners attached
			// again.
			mediaPlayer = null;
			break;
		}
	}
}

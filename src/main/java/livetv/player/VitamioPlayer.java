/*
 * Keeps one Vitamio MediaPlayer in the shared instance slot of PlayerInterface and turns each
 * PlayerAction given to perform into the matching player call. The player is built lazily on
 * SET_DATA_SOURCE and dropped on RELEASE, so a data source must be set first after each release.
 */
package livetv.player;

import android.content.Context;

import io.vov.vitamio.MediaPlayer;

/**
 * The Vitamio-engine singleton: io.vov.vitamio.MediaPlayer behind PlayerInterface.
 */
public class VitamioPlayer extends PlayerInterface {
	private final Context context;
	private MediaPlayer mediaPlayer;

	VitamioPlayer(Context context) {
		this.context = context;
	}

	public static VitamioPlayer getInstance(Context context) {
		// A null instance or one of another engine type is replaced; context only matters when a
		// new player is built.
		if (!(instance instanceof VitamioPlayer))
			instance = new VitamioPlayer(context);
		return (VitamioPlayer) instance;
	}

	public static void destroyInstance() {
		// Only a Vitamio instance is released and cleared here.
		if (instance instanceof VitamioPlayer) {
			instance.release();
			instance = null;
		}
	}

	@Override
	void perform(PlayerAction action) throws Exception {
		if (mediaPlayer == null) {
			// With no player yet, every other action, RELEASE included, is silently ignored.
			if (action != PlayerAction.SET_DATA_SOURCE)
				return;
			mediaPlayer = new MediaPlayer(context);
			mediaPlayer.setOnPreparedListener(preparedListener);
			mediaPlayer.setOnCompletionListener(completionListener);
			mediaPlayer.setOnErrorListener(errorListener);
			mediaPlayer.setOnInfoListener(infoListener);
			mediaPlayer.setOnVideoSizeChangedListener(new VitamioVideoSizeListener(this));
		}
		switch (action) {
		case SET_DATA_SOURCE:
			// reset lets the same player take a new source; prepareAsync then reports through
			// preparedListener.
			mediaPlayer.reset();
			mediaPlayer.setDisplay(holder);
			mediaPlayer.setDataSource(context, uri, headers);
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
			// Nulling the field makes the next SET_DATA_SOURCE build a fresh player with its
			// listeners.
			mediaPlayer = null;
			break;
		}
	}
}

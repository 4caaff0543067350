/*
 * Routes the error callbacks of the Android MediaPlayer, Vitamio and cyberplayer to one abstract
 * onPlaybackError. The what and extra codes are passed through unchanged, and its boolean result
 * is returned to whichever player called.
 */
package livetv.player;

import android.media.MediaPlayer;

public abstract class PlayerErrorListener 
	implements MediaPlayer.OnErrorListener, com.baidu.cyberplayer.core.g, io.vov.vitamio.MediaPlayer.OnErrorListener {
    // cyberplayer
    public boolean a(int what, int extra) {
		return onPlaybackError(what, extra);
	}

	abstract boolean onPlaybackError(int what, int extra);

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        return onPlaybackError(what, extra);
    }
    // Vitamio
    @Override
    public boolean onError(io.vov.vitamio.MediaPlayer mediaPlayer, int what, int extra) {
        return onPlaybackError(what, extra);
    }

}

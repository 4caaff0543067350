/*
 * Routes the info callbacks of the Android MediaPlayer, Vitamio and cyberplayer to one abstract
 * onPlaybackInfo. The what and extra codes are passed through unchanged, and its boolean result is
 * returned to whichever player called.
 */
package livetv.player;

import android.media.MediaPlayer;

public abstract class PlayerInfoListener 
	implements MediaPlayer.OnInfoListener, com.baidu.cyberplayer.core.h, io.vov.vitamio.MediaPlayer.OnInfoListener {
    // cyberplayer
    public boolean a(int what, int extra) {
		return onPlaybackInfo(what, extra);
	}

	abstract boolean onPlaybackInfo(int what, int extra);

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        return onPlaybackInfo(what, extra);
    }
    // Vitamio
    @Override
    public boolean onInfo(io.vov.vitamio.MediaPlayer mediaPlayer, int what, int extra) {
        return onPlaybackInfo(what, extra);
    }
}

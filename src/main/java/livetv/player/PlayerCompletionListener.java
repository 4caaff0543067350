/*
 * Routes the completion callbacks of the Android, Vitamio and cyberplayer media players to one
 * abstract onPlaybackComplete. Subclasses therefore handle the end of playback once for all three
 * players.
 */
package livetv.player;

import android.media.MediaPlayer;

public abstract class PlayerCompletionListener 
	implements MediaPlayer.OnCompletionListener, com.baidu.cyberplayer.core.e, io.vov.vitamio.MediaPlayer.OnCompletionListener {
	// cyberplayer
	public void a() {
		onPlaybackComplete();
	}

	abstract void onPlaybackComplete();

	@Override
	public void onCompletion(MediaPlayer player) {
		onPlaybackComplete();
	}

    @Override
    //for vitamio
    public void onCompletion(io.vov.vitamio.MediaPlayer player) {
        onPlaybackComplete();
    }
}

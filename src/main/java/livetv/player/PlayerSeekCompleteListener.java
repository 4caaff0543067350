/*
 * Funnels the seek-complete callbacks of the Android MediaPlayer, the Vitamio MediaPlayer and the
 * com.baidu.cyberplayer.core interface it implements into the single abstract onSeekDone. This
 * lets one subclass serve any of these engines.
 */
package livetv.player;

import android.media.MediaPlayer;

public abstract class PlayerSeekCompleteListener implements MediaPlayer.OnSeekCompleteListener, com.baidu.cyberplayer.core.l,
        io.vov.vitamio.MediaPlayer.OnSeekCompleteListener {

    public PlayerSeekCompleteListener() {
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        onSeekDone();
    }

    // Seek-complete callback of the Baidu player
    public void a() {
        onSeekDone();
    }

    abstract void onSeekDone();

    @Override
    public void onSeekComplete(io.vov.vitamio.MediaPlayer mediaPlayer) {
        onSeekDone();
    }
}

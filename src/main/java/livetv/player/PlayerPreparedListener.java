/*
 * Routes the prepared callbacks of the Android MediaPlayer, the Vitamio MediaPlayer and the
 * com.baidu.cyberplayer.core interface it implements into the one abstract onReady. One subclass
 * can then be attached to whichever player is in use and write its ready logic once.
 */
package livetv.player;

import android.media.MediaPlayer;

public abstract class PlayerPreparedListener implements MediaPlayer.OnPreparedListener, com.baidu.cyberplayer.core.k,
        io.vov.vitamio.MediaPlayer.OnPreparedListener {

    public PlayerPreparedListener() {
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        onReady();
    }

    // Prepared callback of the Baidu player
    public void a() {
        onReady();
    }

    @Override
    public void onPrepared(io.vov.vitamio.MediaPlayer player) {
        onReady();
    }

    abstract void onReady();

}

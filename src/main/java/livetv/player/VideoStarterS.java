/*
 * Plays LivePlayerS.streamUrl in playerView. When the URL is empty, the control bar instead shows
 * 0 out of the channel's source count, e.g. the d string plus 0/3, and a no-source toast appears.
 */
package livetv.player;

import android.widget.Toast;

import app.util.StringUtils2;

import hvjit.aob.R;

// Runnable that starts video playback in the player view.
class VideoStarterS implements Runnable {
    final LivePlayerS player;

    VideoStarterS(LivePlayerS player) {
        this.player = player;
    }

    @Override
    public void run() {
        if (StringUtils2.isEmpty(player.streamUrl)) {
            player.controlBar.setSource(player.getText(R.string.d).toString() + 0 + "/" + player.currentChannel.getSourceNum());
            Toast.makeText(player, R.string.nosource, Toast.LENGTH_LONG).show();
        } else {
            player.playerView.setVideoPath(player.streamUrl);
        }
    }
}

package livetv.player;

import android.widget.Toast;

import app.util.StringUtils2;

import hvjit.aob.R;

// Runnable that starts video playback in the video view.
// Without a play URL it updates the info bar and shows a "no source" toast instead.
class VideoStarter implements Runnable {
    final LivePlayer player;

    VideoStarter(LivePlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        if (StringUtils2.isEmpty(player.playUrl)) {
            player.epgView.setSource(player.getText(R.string.d).toString() + 0 + "/"
                    + player.currentChannel.getSourceNum());
            Toast.makeText(player, R.string.nosource, Toast.LENGTH_LONG).show();
        } else {
            player.vv.setVideoPath(player.playUrl);
        }
    }
}

package livetv.player;

import android.widget.Toast;

import app.http.MyApp;

import hvjit.aob.R;

// Runs when playback has not started in time: in AUTO mode it restarts with the
// AUTO decoder once, otherwise it asks the handler to try the next source.
class AutoDecodeSwitcherS implements Runnable {
    final LivePlayerS player;

    AutoDecodeSwitcherS(LivePlayerS player) {
        this.player = player;
    }

    @Override
    public void run() {
        if (!player.playerView.isPlaying()) {

            if (MyApp.AUTO_CHANGE_ENCODE_MODEL && MyApp.getJiemaType().equals("AUTO")) {
                player.playerView.stopPlayback();
                player.hideOverlays();

                MyApp.AUTO_CHANGE_ENCODE_MODEL = false;
                player.menuPopup.setChannelInfo(player.currentChannel);
                Toast.makeText(player, R.string.changeyingjie, Toast.LENGTH_SHORT).show();
                player.menuPopup.restartWithDecoder("AUTO");
            } else {
                MyApp.AUTO_CHANGE_ENCODE_MODEL = true;
                player.handler.sendEmptyMessage(9);
            }
        }
    }
}

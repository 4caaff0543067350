package livetv.player;

import android.util.Log;
import android.widget.Toast;

import app.http.MyApp;

import hvjit.aob.R;

// Runs when playback has not started in time: in AUTO mode it falls back to
// software decoding once, otherwise it asks the handler to try the next source.
class AutoDecodeSwitcher implements Runnable {
    final LivePlayer player;

    AutoDecodeSwitcher(LivePlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        if (!player.vv.isPlaying()) {
            if (MyApp.AUTO_CHANGE_ENCODE_MODEL && "AUTO".equals(MyApp.getJiemaType())) {
                player.vv.stopVideo();
                player.hideAllPanels();
                MyApp.AUTO_CHANGE_ENCODE_MODEL = false;
                player.menuView.setChannelInfo(player.currentChannel);
                Toast.makeText(player, R.string.changeruanjie, Toast.LENGTH_SHORT).show();
                player.menuView.restartWithDecoder("SOFT");
            } else {
                MyApp.AUTO_CHANGE_ENCODE_MODEL = true;
                player.handler.sendEmptyMessage(9);
            }
        } else {
            Log.e(player.tag, "No need to run next source");
        }
    }
}

package livetv.player;

import android.view.View;

// Click listener of the player's floating view: downloads and installs the app.
class PlayerClickListener implements View.OnClickListener {
    final LivePlayer player;

    PlayerClickListener(LivePlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {

        player.openExitPicLink();


    }
}

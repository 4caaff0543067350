package livetv.player;

import android.view.View;

// Click listener of the player's floating view.
class PlayerClickListenerS implements View.OnClickListener {
    final LivePlayerS player;

    PlayerClickListenerS(LivePlayerS player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {

        player.openExitPicLink();

    }
}

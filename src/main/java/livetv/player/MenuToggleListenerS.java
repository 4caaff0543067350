/*
 * Handles a dialog button for LivePlayerS. If the menu popup is open, it closes it; otherwise it
 * hides the control bar and shows a newly built PlayerMenuPopup. The dialog is dismissed in both
 * cases.
 */
package livetv.player;

import android.app.Dialog;
import android.view.View;

// Menu button click listener: toggles the channel popup.
class MenuToggleListenerS implements View.OnClickListener {
    final LivePlayerS player;
    private final Dialog dialog;

    MenuToggleListenerS(LivePlayerS player, Dialog dialog) {
        this.player = player;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        if (player.menuPopup.isShowing()) {
            player.menuPopup.dismiss();
        } else {

            // 如果InfoBar还在显示则先关闭
            if (player.controlBar.isShown()) {
                player.controlBar.hide();
            }

            // A fresh popup replaces the old one each time it opens, and showMenuPopup then
            // displays whatever player.menuPopup now holds.
            player.menuPopup = new PlayerMenuPopup(player);

            player.showMenuPopup();

        }

        dialog.dismiss();

    }
}

/*
 * Handles a dialog button for LivePlayer. If the menu popup is open, it closes it; otherwise it
 * hides the EPG bar and shows a newly built PlayerMenuPopup. The dialog is dismissed in both
 * cases.
 */
package livetv.player;

import android.app.Dialog;
import android.view.View;

// Menu button click listener: toggles the channel popup.
class MenuToggleListener implements View.OnClickListener  {
    final LivePlayer player;
    private final Dialog dialog;

    MenuToggleListener(LivePlayer player, Dialog dialog) {
        this.player = player;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        if (player.menuView.isShowing()) {
            player.menuView.dismiss();

        } else {

            // 如果InfoBar还在显示则先关闭
            if (player.epgView.isShown()) {
                player.epgView.hide();
            }

            // A fresh popup replaces the old one each time it opens, and showMenuPopup then
            // displays whatever player.menuView now holds.
            player.menuView = new PlayerMenuPopup(player);

            player.showMenuPopup();

        }

        dialog.dismiss();

    }
}

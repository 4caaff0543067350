/*
 * Handles the exit dialog's confirm button for LivePlayerS. It stops P2P, deletes the downloaded
 * file, stops playerView, closes the dialog and finishes the activity, and then System.exit ends
 * the whole process.
 */
package livetv.player;

import android.app.Dialog;
import android.view.View;

import com.forcetech.android.ForceTV;

// Exit confirm click listener.
class ExitConfirmListenerS implements View.OnClickListener {
    final LivePlayerS player;
    private final Dialog dialog;

    ExitConfirmListenerS(LivePlayerS player, Dialog dialog) {
        this.player = player;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        // 停止P2P服务并彻底退出程序
        ForceTV.stop();
        player.deleteDownloadedApp();
        player.playerView.stopPlayback();
        dialog.dismiss();
        player.finish();
        System.exit(0);

    }
}

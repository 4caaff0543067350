/*
 * Handles the exit dialog's confirm button for LivePlayer. It stops P2P, deletes the downloaded
 * file, stops the video view, closes the dialog and finishes the activity, and then System.exit
 * ends the whole process.
 */
package livetv.player;

import android.app.Dialog;
import android.view.View;

import com.forcetech.android.ForceTV;

// Exit confirm click listener.
class ExitConfirmListener implements View.OnClickListener  {
    final LivePlayer player;
    private final Dialog dialog;

    ExitConfirmListener(LivePlayer player, Dialog dialog) {
        this.player = player;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        // 停止P2P服务并彻底退出程序
        ForceTV.stop();
        player.deleteDownloadedApp();
        player.vv.stopPlayback();
        dialog.dismiss();
        player.finish();
        System.exit(0);

    }
}

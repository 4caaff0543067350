/*
 * Dialog button handler that sets recommendDone, so UpdateCheckThread stops waiting on the
 * recommended-app dialog and continues.
 */
package livetv.player;

import android.content.DialogInterface;

class SkipClickListener implements android.content.DialogInterface.OnClickListener {
    final StartActivity activity;

    SkipClickListener(StartActivity startActivity) {
        activity = startActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.recommendDone = true;
    }
}

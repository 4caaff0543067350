/*
 * Restarts the app through the crash handler when the crash dialog is cancelled instead of closed
 * with a button, the same restart the clear-and-reboot button triggers.
 */
package app.http;

import android.content.Context;
import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
    final CrashHandler owner;

    private final Context context;
    CancelListener(CrashHandler owner,Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.restartApp(context);
    }
}

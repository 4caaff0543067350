/*
 * Handles the crash dialog's clear-and-reboot button by passing the dialog's context to the crash
 * handler's restart routine, the same path a cancel takes.
 */
package app.http;

import android.content.Context;
import android.content.DialogInterface;

class ClearRebootListener implements DialogInterface.OnClickListener {
    final CrashHandler owner;

    private final Context context;
    ClearRebootListener(CrashHandler owner,Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.restartApp(context);
    }
}

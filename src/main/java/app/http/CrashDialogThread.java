/*
 * Thread that gives the crash dialog a looper of its own, because the failing thread is still
 * inside the uncaught-exception callback.
 */
package app.http;

import android.content.Context;
import android.os.Looper;

class CrashDialogThread extends Thread {
    final CrashHandler owner;

    private final Context context;
    private final Throwable error;

    CrashDialogThread(CrashHandler owner, Context context, Throwable error) {
        this.owner = owner;
        this.context = context;
        this.error = error;
    }


    @Override
    public void run() {
        // Building the dialog needs a Looper on the current thread, and loop() then blocks here,
        // dispatching the dialog's events.
        Looper.prepare();
        owner.showErrorDialog(context, error);
        Looper.loop();
    }
}

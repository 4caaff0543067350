package app.http;

import android.content.DialogInterface;

import hdp.config.MailHelper;

class ReportClickListener implements DialogInterface.OnClickListener {
    final CrashHandler owner;

    private final Throwable error;

    ReportClickListener(CrashHandler owner, Throwable error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The dialog runs on CrashDialogThread, not the main thread: send here, before exit() kills the process.
        MailHelper.sendMail("debug", owner.buildErrorReport(error));
        AppManager.getInstance().exit();
    }
}

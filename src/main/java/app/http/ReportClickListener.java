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
        MailHelper.sendMailAsync("debug", owner.buildErrorReport(error));
        AppManager.getInstance().exit();
    }
}

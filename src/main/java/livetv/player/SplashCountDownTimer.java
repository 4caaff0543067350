package livetv.player;

import android.app.Dialog;
import android.os.CountDownTimer;

/** Counts down the dialog it is given; at the end the dialog goes and the start goes on (msg 1). */
class SplashCountDownTimer extends CountDownTimer {
    final StartActivity activity;
    final Dialog dialog;

    SplashCountDownTimer(StartActivity activity, Dialog dialog, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onFinish() {
        activity.runOnUiThread(new DismissDialogRunnable(this));
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.runOnUiThread(new SplashTickRunnable(this));
    }
}

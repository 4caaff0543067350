package livetv.player;

import android.os.CountDownTimer;

class SplashCountDownTimer extends CountDownTimer {
    final StartActivity activity;

    SplashCountDownTimer(StartActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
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

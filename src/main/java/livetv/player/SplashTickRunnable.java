package livetv.player;

/**
 * Runs on the UI thread at each tick. Once the user has answered the dialog (it no longer shows),
 * the countdown stops, so that its end does not go on with the start a second time.
 */
class SplashTickRunnable implements Runnable {
	final SplashCountDownTimer timer;

	SplashTickRunnable(SplashCountDownTimer timer) {
		this.timer = timer;
	}

	@Override
	public void run() {
		if (timer.dialog != null && !timer.dialog.isShowing())
			timer.cancel();
	}
}

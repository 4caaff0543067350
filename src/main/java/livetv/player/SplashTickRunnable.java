package livetv.player;

/**
 * Runs on the UI thread at each tick. Once the user has answered the dialog (it no longer shows),
 * the countdown stops, so that its end does not go on with the start a second time.
 */
class SplashTickRunnable implements Runnable {
	final SplashCountDownTimer ct;

	SplashTickRunnable(SplashCountDownTimer ct) {
		this.ct = ct;
	}

	@Override
	public void run() {
		if (ct.dialog != null && !ct.dialog.isShowing())
			ct.cancel();
	}
}

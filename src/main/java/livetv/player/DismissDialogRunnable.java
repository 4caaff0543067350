package livetv.player;

class DismissDialogRunnable implements Runnable {
	final SplashCountDownTimer timer;

	DismissDialogRunnable(SplashCountDownTimer timer) {
		this.timer = timer;
	}

	@Override
	public void run() {
		try {
			if (timer.dialog != null)
				timer.dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			StartActivity.getHandler(timer.activity).sendEmptyMessage(1);
		}
	}
}

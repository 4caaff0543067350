package livetv.player;

class DismissDialogRunnable implements Runnable {
	final SplashCountDownTimer ct;

	DismissDialogRunnable(SplashCountDownTimer ct) {
		this.ct = ct;
	}

	@Override
	public void run() {
		try {
			if (ct.activity.ipAddress != null)
				ct.activity.ipAddress.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			StartActivity.getHandler(ct.activity).sendEmptyMessage(1);
		}
	}
}

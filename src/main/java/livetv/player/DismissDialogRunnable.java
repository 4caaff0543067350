/*
 * Closes the countdown's dialog if one is set. The finally block sends message 1, so startup
 * continues even when dismissing throws.
 */
package livetv.player;

class DismissDialogRunnable implements Runnable {
	final SplashCountDownTimer ct;

	DismissDialogRunnable(SplashCountDownTimer ct) {
		this.ct = ct;
	}

	@Override
	public void run() {
		try {
			if (ct.dialog != null)
				ct.dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			StartActivity.getHandler(ct.activity).sendEmptyMessage(1);
		}
	}
}

/*
 * Steps the bar's buffer progress by 10 and reposts bar.showRunnable every 100 ms.
 */
package livetv.player;

class ProgressTicker implements Runnable
{
	final StatusControlBar bar;

	ProgressTicker(final StatusControlBar bar)
	{
		this.bar = bar;
	}

	@Override
	public void run()
	{
		// At 110 the value wraps to -10, so the next two ticks show -10 and then 0.
		if(bar.progressValue > 100)
		{
			bar.progressValue = -10;
		}

		bar.bufferProgress.setProgress(bar.progressValue);
		bar.progressValue+=10;

		bar.handler.postDelayed(bar.showRunnable, 100L);
	}
}

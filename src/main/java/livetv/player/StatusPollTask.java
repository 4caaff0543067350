/*
 * Hides the bar once its state is 1; until then it checks again every 2000 ms through
 * bar.autoHideRunnable.
 */
package livetv.player;

class StatusPollTask implements Runnable
{
	final StatusControlBar bar;

	StatusPollTask(final StatusControlBar bar)
	{
		this.bar = bar;
	}

	@Override
	public void run()
	{
		if(bar.state == 1)
		{
			bar.hide();
		}
		else
		{
			bar.handler.postDelayed(bar.autoHideRunnable, 2000L);
		}
	}
}

/*
 * Measures download speed from the device-wide received-byte count every 1.5 s and posts it as
 * message 1 to the bar's handler until bar.isShowing is cleared. Because it loops with
 * Thread.sleep, run blocks its caller until then.
 */
package livetv.player;

import android.net.TrafficStats;
import android.os.Message;
import android.util.Log;

class TrafficSpeedMonitor implements Runnable
{
	final StatusControlBar bar;

	TrafficSpeedMonitor(final StatusControlBar bar)
	{
		this.bar = bar;
	}

	@Override
	public void run()
	{
		bar.isShowing = true;

		while (bar.isShowing)
		{
			final long startTime = System.currentTimeMillis();
			final long startBytes = TrafficStats.getTotalRxBytes();

			try {
				Thread.sleep(1500L);
			}
			catch (InterruptedException e) {
				Log.e("error", Log.getStackTraceString(e));
			}

			final long endTime = System.currentTimeMillis();
			final long endBytes = TrafficStats.getTotalRxBytes();
			// Bytes times 1000 over elapsed ms, divided by 1024, gives k/s. For example, 1,536,000
			// bytes in 1500 ms gives 1000k/s. Math.max keeps the divisor at least 1.
			long rate = (endBytes - startBytes) * 1000L / Math.max(1L, endTime - startTime) / 1024L;
			String value;

			if(rate < 1024L)
			{
				value = rate + "k/s";
			}
			else
			{
				rate /= 1024L;
				value = rate + "m/s";
			}

			final Message msg = new Message();

			msg.what = 1;
			msg.obj = value;
			bar.handler.sendMessage(msg);
		}
	}
}

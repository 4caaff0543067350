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
			final long totaltime = System.currentTimeMillis();
			final long received = TrafficStats.getTotalRxBytes();

			try {
				Thread.sleep(1500L);
			}
			catch (InterruptedException ex) {
				Log.e("error", Log.getStackTraceString(ex));
			}

			final long totaltime2 = System.currentTimeMillis();
			final long received2 = TrafficStats.getTotalRxBytes();
			long rate = (received2 - received) * 1000L / Math.max(1L, totaltime2 - totaltime) / 1024L;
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

			final String speed = value;
			final Message msg = new Message();

			msg.what = 1;
			msg.obj = speed;
			bar.handler.sendMessage(msg);
		}
	}
}

/*
 * Background loop that samples the device's total received bytes every 1.5 seconds, turns the
 * difference into a speed and sends it as text to the overlay's handler as what 1. It sets
 * overlay.showing itself on start and runs while it stays true. When hide() clears the flag, the
 * loop ends after the current sample.
 */
package livetv.player;

import android.net.TrafficStats;
import android.os.Message;
import android.util.Log;

class SpeedMonitorTask
  implements Runnable
{
  final EpgInfoOverlay overlay;

  SpeedMonitorTask(EpgInfoOverlay overlay)
  {
    this.overlay = overlay;
  }

  public void run()
  {
    this.overlay.showing = true;
    while (this.overlay.showing)
    {
      long startTime = System.currentTimeMillis();
      long startBytes = TrafficStats.getTotalRxBytes();
      try
      {
        Thread.sleep(1500L);
      }
      catch (InterruptedException e)
      {
        // After an interrupt, the sample is still taken over the shorter time that passed.
        Log.e("error", Log.getStackTraceString(e));
      }
      long endTime = System.currentTimeMillis();
      long endBytes = TrafficStats.getTotalRxBytes();
      // Bytes times 1000 per ms (at least 1), / 1024 gives KB/s: 300000 bytes in 1500 ms gives
      // 195 k/s.
      long speed = (endBytes - startBytes) * 1000L / Math.max(1L, endTime - startTime) / 1024L;
      String unit;
      if (speed < 1024L) {
        unit = "k/s";
      } else {
        // 1024 KB/s and above is shown in MB/s, truncated: 1333 becomes 1.
        speed /= 1024L;
        unit = "m/s";
      }
      String text = new StringBuilder(String.valueOf(speed)).append(unit).toString();
      // The text goes through the handler because views may only be changed on the thread that
      // owns them, not on this one.
      Message msg = new Message();
      msg.what = 1;
      msg.obj = text;
      this.overlay.overlayHandler.sendMessage(msg);
    }
  }
}

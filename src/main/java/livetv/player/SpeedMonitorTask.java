package livetv.player;

import android.net.TrafficStats;
import android.os.Message;
import android.util.Log;

class SpeedMonitorTask
  implements Runnable
{
  final EpgInfoOverlay overlay;

  SpeedMonitorTask(EpgInfoOverlay paramEpgInfoOverlay)
  {
    this.overlay = paramEpgInfoOverlay;
  }

  public void run()
  {
    this.overlay.showing = true;
    while (this.overlay.showing)
    {
      long l1 = System.currentTimeMillis();
      long l2 = TrafficStats.getTotalRxBytes();
      try
      {
        // An interrupt is only logged; the sample is still taken.
        Thread.sleep(1500L);
      }
      catch (InterruptedException localInterruptedException)
      {
        Log.e("error", Log.getStackTraceString(localInterruptedException));
      }
      long l3 = System.currentTimeMillis();
      long l4 = TrafficStats.getTotalRxBytes();
      // Bytes times 1000 per ms (at least 1), / 1024 gives KB/s: 300000 bytes in 1500 ms gives
      // 195 k/s.
      long l5 = (l4 - l2) * 1000L / Math.max(1L, l3 - l1) / 1024L;
      String str;
      if (l5 < 1024L) {
        str = "k/s";
      } else {
        // 1024 KB/s and above is shown in MB/s, truncated: 1333 becomes 1.
        l5 /= 1024L;
        str = "m/s";
      }
      String str1 = new StringBuilder(String.valueOf(l5)).append(str).toString();
      Message localMessage = new Message();
      localMessage.what = 1;
      localMessage.obj = str1;
      this.overlay.overlayHandler.sendMessage(localMessage);
    }
  }
}

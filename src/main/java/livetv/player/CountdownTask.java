/*
 * Runs a 300-second countdown on its own thread. Each pass sends message 99, decrements maxWait
 * and sleeps one second, until another thread sets running to false.
 */
package livetv.player;

import android.util.Log;

class CountdownTask implements Runnable {
  final Bangding bangding;

  CountdownTask(Bangding bangding) {
    this.bangding = bangding;
  }

  @Override
  public void run() {
    // ticks once per second until stopped
    bangding.maxWait = 300;
    bangding.running = true;
    while (bangding.running) {
      bangding.handler.sendEmptyMessage(99);
      bangding.maxWait--;
      try {
        Thread.sleep(1000);
      } catch (InterruptedException e) {
        Log.e("error", Log.getStackTraceString(e));
      }
    }
  }
}

/*
 * Runs MyApp.dataHelper.removeUidEntries() as a Runnable, so the call can be made off the UI
 * thread.
 */
package livetv.player;

import app.http.MyApp;

class DataHelperTask implements Runnable {
  final Bangding bangding;

  DataHelperTask(Bangding bangding) {
    this.bangding = bangding;
  }

  @Override
  public void run() {
    MyApp.dataHelper.removeUidEntries();
  }
}

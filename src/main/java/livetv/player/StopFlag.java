/*
 * Holds a stop marker that markStopped sets to true; nothing in this class ever clears it.
 */
package livetv.player;

public class StopFlag {
  private boolean stopped;

  public void markStopped() {
    this.stopped = true;
  }
}

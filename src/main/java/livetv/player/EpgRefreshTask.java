/*
 * Runnable that starts an EPG load for the overlay; show posts it 500 ms after showing.
 */
package livetv.player;

class EpgRefreshTask
  implements Runnable
{
  final EpgInfoOverlay overlay;

  EpgRefreshTask(EpgInfoOverlay overlay)
  {
    this.overlay = overlay;
  }

  public void run()
  {
	overlay.getEpg();
  }
}

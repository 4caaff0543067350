/*
 * Every 100 ms it sets the bar to progress and adds 10, so the bar runs -10, 0, …, 100 and then
 * wraps. It reposts itself until the overlay handler's callbacks are cleared.
 */
package livetv.player;

class ProgressAnimatorTask
  implements Runnable
{
  final EpgInfoOverlay overlay;

  ProgressAnimatorTask(EpgInfoOverlay overlay)
  {
    this.overlay = overlay;
  }

  public void run()
  {
	if (overlay.progress > 100) {
		overlay.progress = -10;
    }
	overlay.progressBar.setProgress(overlay.progress);
	overlay.progress += 10;
	overlay.overlayHandler.postDelayed(overlay.progressTask, 100L);
  }
}

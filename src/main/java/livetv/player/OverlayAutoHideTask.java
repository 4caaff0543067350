package livetv.player;

/**
 * Hides the overlay once it is in state 1; in any other state it checks again every 2 seconds.
 */
class OverlayAutoHideTask
  implements Runnable
{
  final EpgInfoOverlay overlay;

  OverlayAutoHideTask(EpgInfoOverlay overlay)
  {
    this.overlay = overlay;
  }

  public void run()
  {
	if (overlay.state == 1) {
		overlay.hide();
	} else {
		overlay.overlayHandler.postDelayed(overlay.hideTask, 2000L);
	}
  }
}

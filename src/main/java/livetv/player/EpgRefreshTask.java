package livetv.player;

class EpgRefreshTask
  implements Runnable
{
  final EpgInfoOverlay overlay;

  EpgRefreshTask(EpgInfoOverlay paramEpgInfoOverlay)
  {
    this.overlay = paramEpgInfoOverlay;
  }

  public void run()
  {
	// Posted by show() 500 ms ahead; starts an async EPG load.
	overlay.getEpg();
  }
}

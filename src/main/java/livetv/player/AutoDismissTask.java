/*
 * Runnable that dismisses the given popup, posted with a delay so the popup hides itself.
 */
package livetv.player;

class AutoDismissTask
  implements Runnable
{
  final ChannelListPopup popup;

  AutoDismissTask(ChannelListPopup popup)
  {
    this.popup = popup;
  }

  public void run()
  {
	this.popup.dismiss();
  }
}

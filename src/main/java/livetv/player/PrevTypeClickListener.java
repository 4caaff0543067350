package livetv.player;

import android.view.View;

/**
 * Left arrow: previous type, wrapping from first to last.
 */
class PrevTypeClickListener
  implements View.OnClickListener
{
  final ChannelListPopup popup;

  PrevTypeClickListener(ChannelListPopup paramChannelListPopup)
  {
    this.popup = paramChannelListPopup;
  }

  public void onClick(View paramView)
  {
	this.popup.switchType(-1);
  }
}

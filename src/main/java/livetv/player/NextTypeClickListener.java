package livetv.player;

import android.view.View;

/**
 * Right arrow: next type, wrapping from last to first.
 */
class NextTypeClickListener
  implements View.OnClickListener
{
  final ChannelListPopup popup;

  NextTypeClickListener(ChannelListPopup paramChannelListPopup)
  {
    this.popup = paramChannelListPopup;
  }

  public void onClick(View paramView)
  {
	this.popup.switchType(1);
  }
}

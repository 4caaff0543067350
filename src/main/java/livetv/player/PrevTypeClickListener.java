/*
 * Click handler for the left arrow that steps the popup's channel type back by one, wrapping to
 * the last type.
 */
package livetv.player;

import android.view.View;

class PrevTypeClickListener
  implements View.OnClickListener
{
  final ChannelListPopup popup;

  PrevTypeClickListener(ChannelListPopup popup)
  {
    this.popup = popup;
  }

  public void onClick(View v)
  {
	this.popup.switchType(-1);
  }
}

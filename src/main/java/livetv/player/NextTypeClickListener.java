/*
 * Click handler for the right arrow that steps the popup's channel type forward by one, wrapping
 * after the last type.
 */
package livetv.player;

import android.view.View;

class NextTypeClickListener
  implements View.OnClickListener
{
  final ChannelListPopup popup;

  NextTypeClickListener(ChannelListPopup popup)
  {
    this.popup = popup;
  }

  public void onClick(View v)
  {
	this.popup.switchType(1);
  }
}

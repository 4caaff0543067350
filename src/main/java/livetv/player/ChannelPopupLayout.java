/*
 * Root layout of the channel popup that steps channel types from the D-pad through switchType:
 * right goes to the next type, left to the previous one. Every event is then passed on to normal
 * dispatch, so the list and the other children still receive it.
 */
package livetv.player;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.LinearLayout;

class ChannelPopupLayout extends LinearLayout
{
  final ChannelListPopup popup;

  public ChannelPopupLayout(ChannelListPopup popup, Context context)
  {
    super(context);
    this.popup = popup;
  }

  public boolean dispatchKeyEvent(KeyEvent event)
  {
    int keyCode = event.getKeyCode();
    // Only the first ACTION_DOWN counts, so holding a key steps once.
    if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getRepeatCount() == 0))
    {
    	this.popup.switchType(1);
    }
    else if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT) && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getRepeatCount() == 0))
    {
      	this.popup.switchType(-1);
    }
    return super.dispatchKeyEvent(event);
  }
}

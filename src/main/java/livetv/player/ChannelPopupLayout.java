package livetv.player;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.LinearLayout;

class ChannelPopupLayout extends LinearLayout
{
  final ChannelListPopup popup;

  public ChannelPopupLayout(ChannelListPopup paramChannelListPopup, Context paramContext)
  {
    super(paramContext);
    this.popup = paramChannelListPopup;
  }

  public boolean dispatchKeyEvent(KeyEvent paramKeyEvent)
  {
    int i = paramKeyEvent.getKeyCode();
    // 22 is DPAD_RIGHT, 21 DPAD_LEFT. Only the first ACTION_DOWN counts, so holding a key steps
    // once.
    if ((i == 22) && (paramKeyEvent.getAction() == 0) && (paramKeyEvent.getRepeatCount() == 0))
    {
    	this.popup.switchChannel(1);
    }
    else if ((i == 21) && (paramKeyEvent.getAction() == 0) && (paramKeyEvent.getRepeatCount() == 0))
    {
      	this.popup.switchChannel(-1);
    }
    // Still dispatched to children so the list sees the key.
    return super.dispatchKeyEvent(paramKeyEvent);
  }
}

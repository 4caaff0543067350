package livetv.player;

import android.view.KeyEvent;
import android.view.View;

class ChannelKeyListener
  implements View.OnKeyListener
{
  final ChannelListPopup popup;

  ChannelKeyListener(ChannelListPopup paramChannelListPopup)
  {
    this.popup = paramChannelListPopup;
  }

  public boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent)
  {
    // 20 is DPAD_DOWN, 19 DPAD_UP, action 0 ACTION_DOWN. The list wraps at both ends. The item id
    // is compared as if it were the row position.
    if ((paramInt == 20) && (paramKeyEvent.getAction() == 0)) {
    	if (this.popup.channelListView.getSelectedItemId() == -1 + this.popup.channels.size())
    		this.popup.channelListView.setSelection(0);
    	} else if ((paramInt == 19) && (paramKeyEvent.getAction() == 0)) {
      if (this.popup.channelListView.getSelectedItemId() == 0L)
    	  this.popup.channelListView.setSelection(-1 + this.popup.channels.size());
    }
    // false lets the list handle the key as well.
    return false;
  }
}

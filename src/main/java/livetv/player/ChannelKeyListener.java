package livetv.player;

import android.view.KeyEvent;
import android.view.View;

class ChannelKeyListener
  implements View.OnKeyListener
{
  final ChannelListPopup popup;

  ChannelKeyListener(ChannelListPopup popup)
  {
    this.popup = popup;
  }

  public boolean onKey(View v, int keyCode, KeyEvent event)
  {
    // The list wraps at both ends. The item id is compared as if it were the row position.
    if ((keyCode == KeyEvent.KEYCODE_DPAD_DOWN) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
    	if (this.popup.channelListView.getSelectedItemId() == -1 + this.popup.channels.size())
    		this.popup.channelListView.setSelection(0);
    	} else if ((keyCode == KeyEvent.KEYCODE_DPAD_UP) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
      if (this.popup.channelListView.getSelectedItemId() == 0L)
    	  this.popup.channelListView.setSelection(-1 + this.popup.channels.size());
    }
    // false lets the list handle the key as well.
    return false;
  }
}

/*
 * When a row is clicked, sends the channel at that position to the popup's handler as what 0, then
 * closes the popup.
 */
package livetv.player;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

public class ChannelItemClickListener implements AdapterView.OnItemClickListener
{
  final ChannelListPopup popup;

  ChannelItemClickListener(ChannelListPopup popup)
  {
    this.popup = popup;
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
	Message msg = this.popup.handler.obtainMessage();
    msg.what = 0;
    msg.obj = this.popup.channels.get(position);
    this.popup.handler.sendMessage(msg);
    // Closing through the popup's dismiss override also cancels the pending auto-hide.
    this.popup.dismiss();
  }
}

package livetv.player;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

public class ChannelItemClickListener implements AdapterView.OnItemClickListener
{
  final ChannelListPopup popup;

  ChannelItemClickListener(ChannelListPopup paramChannelListPopup)
  {
    this.popup = paramChannelListPopup;
  }

  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
	Message localMessage = this.popup.handler.obtainMessage();
    localMessage.what = 0;
    // Sends what 0 with the LiveChannelInfo at the clicked row, then closes the popup.
    localMessage.obj = this.popup.channels.get(paramInt);
    this.popup.handler.sendMessage(localMessage);
    this.popup.dismiss();
  }
}

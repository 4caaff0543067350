package livetv.player;

import android.view.View;
import android.widget.AdapterView;

import hdp.javabean.LiveChannelInfo;

class ChannelLongClickListener
  implements AdapterView.OnItemLongClickListener
{
  final ChannelListPopup popup;

  ChannelLongClickListener(ChannelListPopup paramChannelListPopup)
  {
    this.popup = paramChannelListPopup;
  }

  public boolean onItemLongClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
	// Toggles favorite. Returning true consumes the long press, so no click (channel switch)
	// follows.
	this.popup.toggleFavorite((LiveChannelInfo)this.popup.channels.get(paramInt));
	this.popup.channelAdapter.notifyDataSetChanged();
    return true;
  }
}

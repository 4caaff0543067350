/*
 * Long-press handler that passes the row's channel to toggleFavorite, then refreshes the adapter
 * so the new favorite flag is drawn. It returns true, which consumes the press so no click
 * follows.
 */
package livetv.player;

import android.view.View;
import android.widget.AdapterView;

class ChannelLongClickListener
  implements AdapterView.OnItemLongClickListener
{
  final ChannelListPopup popup;

  ChannelLongClickListener(ChannelListPopup popup)
  {
    this.popup = popup;
  }

  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
  {
	this.popup.toggleFavorite(this.popup.channels.get(position));
	this.popup.channelAdapter.notifyDataSetChanged();
    return true;
  }
}

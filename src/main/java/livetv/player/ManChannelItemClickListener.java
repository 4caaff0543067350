/*
 * Handles taps in the channel management list. In the "last" group a tap clears that channel's
 * watch time and reloads the group from dataHelper. In any other group it toggles the channel
 * hidden and recounts hidden channels. Both paths end by refreshing the adapter.
 */
package livetv.player;

import android.view.View;
import android.widget.AdapterView;

import app.http.MyApp;
import hdp.javabean.LiveChannelInfo;

import java.util.ArrayList;

class ManChannelItemClickListener implements AdapterView.OnItemClickListener {

	final ManChannel channel;

	ManChannelItemClickListener(ManChannel channel) {
		this.channel = channel;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if (channel.currentTid.equals("last")) {
			// Uses the tapped entry before the list is cleared, because position indexes the old
			// contents.
			MyApp.dataHelper.clearWatchTime(channel.channels.get(position), false);
			channel.channels.clear();
			ArrayList<LiveChannelInfo> last = MyApp.dataHelper.getChannelsForType("last");
			// A null answer leaves the list empty.
			if (last != null) {
				channel.channels.addAll(last);
			}

			channel.adapter.notifyDataSetChanged();
		} else {
			channel.toggleHide(position);
			channel.updateHiddenCount();
			channel.adapter.notifyDataSetChanged();
		}

	}

}

package livetv.player;

import android.view.View;
import android.widget.AdapterView;

import app.http.MyApp;
import hdp.javabean.LiveChannelInfo;

import java.util.ArrayList;

class ManChannelItemClickListener implements AdapterView.OnItemClickListener {

	final ManChannel activity;

	ManChannelItemClickListener(ManChannel activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if (activity.currentTid.equals("last")) {
			MyApp.dataHelper.clearWatchTime(activity.channels.get(position), false);
			activity.channels.clear();
			ArrayList<LiveChannelInfo> last = MyApp.dataHelper.getChannelsForType("last");
			if (last != null) {
				activity.channels.addAll(last);
			}

			activity.adapter.notifyDataSetChanged();
		} else {
			activity.toggleHide(position);
			activity.updateHiddenCount();
			activity.adapter.notifyDataSetChanged();
		}

	}

}

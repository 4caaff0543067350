/*
 * Handles a long press on one tile of an app grid. It builds an AppItem for that tile and, when
 * that item's entry in the activity's loadStates is "begin", marks it "stop" and sends the item to
 * the activity's handler as message 8.
 */
package livetv.player;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hdp.javabean.AppInfo;
import app.util.StringUtils2;

import java.util.ArrayList;

/**
 * GridView 长按事件
 * 
 */
class AppGridLongClickListener implements OnItemLongClickListener {

	private final int groupIndex;

	private final ArrayList apps;

	private final GridView gridView;

	final AppActivity activity;
	
	AppGridLongClickListener(AppActivity activity,int groupIndex, ArrayList apps, GridView gridView) {
		super();
		this.activity = activity;
		this.groupIndex = groupIndex;
		this.apps = apps;
		this.gridView = gridView;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View v,
			int position, long id) {
		// This is string concatenation, not addition: groupIndex 1 at position 3 gives the key
		// "23".
		String key = "" + (this.groupIndex + 1) + position;
		AppInfo.NetApp app = (AppInfo.NetApp) apps.get(position);
		LinearLayout linearLayout = (LinearLayout) gridView.getChildAt(position);
		// The label is taken as the tile's second child view.
		TextView textview = (TextView) linearLayout.getChildAt(1);
		final AppItem item = new AppItem(activity,key, app, textview);

		if (!StringUtils2.isEmpty(activity.loadStates.get(item.key))
				&& activity.loadStates.get(item.key).equals("begin")) {
			activity.loadStates.put(key, "stop");
			Message msg = new Message();
			msg.what = 8;
			msg.obj = item;
			activity.handler.sendMessage(msg);
		}

		// Returning true consumes the long press, so no ordinary item click follows it.
		return true;
	}

}

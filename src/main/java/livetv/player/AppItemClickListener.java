/*
 * Handles a tap on one app in a grid group. For an installed app it remembers the selection and
 * shows the action popup, with the update button visible only if the installed version is older.
 * For an app that is not installed it starts a download, unless a download for the same item is
 * already marked as begun.
 */
package livetv.player;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import hdp.javabean.AppInfo.NetApp;
import app.util.StringUtils2;

import hvjit.aob.R;

import java.util.ArrayList;

class AppItemClickListener implements AdapterView.OnItemClickListener {
    final AppActivity activity;
	private final ArrayList apps;
	private final int groupIndex;
	private final GridView grid;

	AppItemClickListener(AppActivity appActivity, ArrayList apps, int groupIndex, GridView grid) {
		activity = appActivity;
		this.apps = apps;
		this.groupIndex = groupIndex;
		this.grid = grid;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NetApp netapp = (NetApp) apps.get(position);
		// The key joins the one-based group number and the position as text, for example group
		// index 0 and position 12 give "112".
		String key = ""+((groupIndex + 1) + "" + position);
		String version = activity.findInstalledVersion(AppActivity.appList, netapp.packagename);
		// Child 1 of the grid cell is taken as the name label and passed to the AppItem.
		LinearLayout cell = (LinearLayout) grid.getChildAt(position);
		TextView nameView = (TextView) cell.getChildAt(1);
		AppItem app= new AppItem( activity,key,netapp,nameView);
		// The string "null" from findInstalledVersion selects the not-installed branch.
		if (!version.equals("null")) {
		    activity.selectedItem = app;
		    if (activity.isOlderVersion(version, netapp.version)) {
		    	activity.updateButton.setVisibility(View.VISIBLE);
		    } else {
		    	activity.updateButton.setVisibility(View.GONE);
		    }
		    activity.popupWindow.setFocusable(true);
		    activity.popupWindow.showAsDropDown(grid.getChildAt(position),(int) activity.getResources().getDimension(R.dimen.app_pop), -210);
		} else {
			// loadStates maps an item key to its state; "begin" means a download is running, so a
			// second tap only shows a toast.
			if(!StringUtils2.isEmpty(activity.loadStates.get(app.key))&&activity.loadStates.get(app.key).equals("begin")){
			    Toast.makeText(activity, app.info.name + activity.getResources().getString(R.string.app_isdownloading), Toast.LENGTH_SHORT).show();
		    }else{
		    	activity.startAppLoad(app);
		    }
		}

	}
}

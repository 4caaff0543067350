/*
 * List adapter that shows network apps as rows with an icon, a name and an "installed" mark.
 * getView inflates a row layout once per recycled view, caches its child views in an AppViewHolder
 * tag and rebinds them for each position. Icons load through the given ImageLoader with the given
 * options. The installed mark comes from looking up the app's package in AppActivity.appList.
 */
package hdp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import hdp.javabean.AppInfo.NetApp;
import livetv.player.AppActivity;

import hvjit.aob.R;

import java.util.ArrayList;
import java.util.List;

public class AppListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The list is held by reference, so changes made elsewhere show up after the adapter is
	 * notified.
	 */
	private ArrayList<NetApp> apps;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	public AppListAdapter(Context context, ArrayList<NetApp> apps,
			ImageLoader imageLoader, DisplayImageOptions displayOptions) {
		super();
		this.context = context;
		this.apps = apps;
		this.imageLoader = imageLoader;
		this.displayOptions = displayOptions;
	}
	
	//是否存在已安装的程序
		private boolean containsPackage(List<AppEntry> appEntries , String packageName) {
			for (AppEntry appEntry : appEntries) {
				if(appEntry.packageName.equals(packageName)) {
					return true;
				}
			}
			return false;
					
		}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NetApp app = apps.get(position);

		AppViewHolder holder;
		if (convertView == null) {
			// Inflating with a null parent drops layout parameters from the root element of the
			// row layout.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.appitem, null);
			holder = new AppViewHolder(this);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.app_icon);
			holder.installedMark = (ImageView) convertView.findViewById(R.id.app_install);
			holder.nameView = (TextView) convertView.findViewById(R.id.app_name);
			convertView.setTag(holder);
		} else {
			// A recycled view already carries its holder, so findViewById runs only once per row
			// view.
			holder = (AppViewHolder) convertView.getTag();
		}
		holder.nameView.setText(app.name);
		imageLoader.displayImage(app.icon, holder.icon, displayOptions);
		// Both branches set visibility because a recycled row may still show the mark from an app
		// it displayed before.
		if(containsPackage(AppActivity.appList,app.packagename)) {
			holder.installedMark.setVisibility(View.VISIBLE);
		}else {
			holder.installedMark.setVisibility(View.GONE);
		}
		
		return convertView;
	}
}

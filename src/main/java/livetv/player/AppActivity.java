/*
 * Activity that shows app groups as titled grids and lets the user update, launch or uninstall an
 * entry through a popup. onCreate inflates the popup and wires its three buttons to onClick, reads
 * the installed-app list into the static appList, and starts AppInfoFetcher. showAppInfo builds
 * one title and GridView per group, each with its own adapter and listeners. onClick acts on
 * selectedItem, which must be set before a popup button is pressed. startAppLoad records a load
 * state and hands the item to MarketApkDownloadThread, and onDestroy sets destroyed and passes the
 * Net_App directory to FileUtils.deleteRecursive.
 */
package livetv.player;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import hdp.adapter.AppEntry;
import hdp.adapter.AppListAdapter;
import app.http.MyApp;
import hdp.javabean.AppInfo;
import hdp.javabean.AppInfo.AppItem;
import app.util.FileUtils;

import hvjit.aob.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppActivity extends Activity implements View.OnClickListener {
	
	/**
	 * Shared singleton loader; initImageOptions initialises it, and showAppInfo passes it to every
	 * grid adapter.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions imageOptions;
	
	private LinearLayout itemContainer;
	/**
	 * gridViews and gridAdapters grow together in showAppInfo, one entry per group, so the same
	 * index in each refers to the same group; onRestart walks gridAdapters to refresh every grid.
	 */
	private List<GridView> gridViews;
	private List<AppListAdapter> gridAdapters;
	
	private Button startButton;
	Button updateButton;
	private Button deleteButton;
	
	private View popupView;
	PopupWindow popupWindow;
	
	TextView jsonTextView;
	
	String netAppDir;
	
	/**
	 * Load state per item key; startAppLoad stores "begin" here.
	 */
	Map<String, String> loadStates;
	
	/**
	 * Target of the popup's update, start and delete buttons; onClick dereferences it, so it must
	 * be set before the popup is used.
	 */
	livetv.player.AppItem selectedItem;
	AppInfo appInfo;
	/**
	 * Static, so it is shared across instances; onCreate and onRestart both replace it with a
	 * fresh MyApp.getAppInfo result.
	 */
	public static List<AppEntry> appList = null;
	
	
	final private int stateIdle=0,stateLoading=1,stateUpdate=5,stateStart=6,stateDelete=7,stateRemove=8;
	String marketInfo = MyApp.appMarketInfo;
	/**
	 * Kept as a double so apps.size()/columnCount in showAppInfo divides in floating point and
	 * Math.ceil can round a partial row up; it is cast to int for setNumColumns.
	 */
	private double columnCount = 5.0;
	/**
	 * Set true in onDestroy and never cleared in the shown code.
	 */
	boolean destroyed = false;
	Handler handler = new AppHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app.http.AppManager.getInstance().addActivity(this);
		setContentView(R.layout.appinfo);
		jsonTextView = (TextView)findViewById(R.id.app_json_tv);
		itemContainer = (LinearLayout)findViewById(R.id.LinearLayout_app);
		popupView = getLayoutInflater().inflate(R.layout.appup, null);
		updateButton = (Button)popupView.findViewById(R.id.app_up_update);
		startButton = (Button)popupView.findViewById(R.id.app_up_start);
		deleteButton = (Button)popupView.findViewById(R.id.app_up_del);
		updateButton.setOnClickListener(this);
		startButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		appList = MyApp.getAppInfo(this);
		netAppDir = getDir("Net_App", MODE_PRIVATE).getAbsolutePath();
		loadStates = new HashMap<String, String>();
		gridViews = new ArrayList<GridView>();
		gridAdapters = new ArrayList<AppListAdapter>();
		popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// A background drawable together with setOutsideTouchable lets a touch outside the popup
		// dismiss it; wrap_content sizes the popup to the inflated appup layout.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		// loadAppList only starts AppInfoFetcher, so onCreate does not wait for the app data.
		loadAppList();
		initImageOptions();
	}

	private void loadAppList() {
		new AppInfoFetcher(this).start();
	}
	
	/**
	 * For each group, builds a vertical layout of a white title and a GridView, records the grid
	 * and its adapter, gives both listeners the group index i, its app list and the grid, and
	 * appends the layout to itemContainer. A second call appends more groups rather than replacing
	 * the existing ones.
	 */
	void showAppInfo(AppInfo appInfo) {
		int groupCount = appInfo.apps.size();
		for(int i = 0; i < groupCount; i++) {
			AppItem appItem = appInfo.apps.get(i);
			ArrayList apps = appItem.itemapps;
			String title = appItem.item;
			LinearLayout layout = new LinearLayout(this);
			layout.setOrientation(LinearLayout.VERTICAL);
			TextView textView = new TextView(this);
			textView.setText(title);
			textView.setTextSize(getResources().getDimension(R.dimen.app_name));
			textView.setTextColor(Color.WHITE);
			textView.setPadding(0, 0, 0, 40);
			layout.addView(textView);
			GridView gridView = new GridView(this);
			gridViews.add(gridView);
			gridView.setNumColumns((int)columnCount);
			gridView.setVerticalSpacing(30);
			gridView.setVerticalScrollBarEnabled(false);
			AppListAdapter adapter = new AppListAdapter(this, apps, imageLoader, imageOptions);
			gridAdapters.add(adapter);
			gridView.setAdapter(adapter);
			gridView.setOnItemLongClickListener(new AppGridLongClickListener(this, i, apps, gridView));
			gridView.setOnItemClickListener(new AppItemClickListener(this, apps, i, gridView));
			// Example: 7 apps in 5 columns give 7/5.0 = 1.4, rounded up to 2 rows, so the grid
			// gets a height of 3 * 2 = 6 app_item_h; an empty group gives 0 rows and a zero-height
			// grid.
			Log.e("size", "" + Math.ceil(apps.size()/columnCount));
			// Grid height: number of rows times three item heights
			layout.addView(gridView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int)(3 * Math.ceil(apps.size()/columnCount) * getResources().getDimension(R.dimen.app_item_h))));
			itemContainer.addView(layout);
		}
	}
	
	/**
	 * Asks the package manager for the package's launch intent and starts it in a new task.
	 */
	private void launchPackage(String pkg_name) {
		Intent intent = getPackageManager().getLaunchIntentForPackage(pkg_name);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	/**
	 * Opens dir/name.apk with ACTION_VIEW and the APK MIME type, which hands it to the system
	 * installer; the caller passes the name without .apk, so name "demo" opens demo.apk inside
	 * dir.
	 */
	void installApk(String dir, String name) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(new File(dir, name+".apk")),"application/vnd.android.package-archive"); 
		startActivity(i);
	}
	/**
	 * Starts the system uninstall flow for pkg through ACTION_DELETE on a package: URI; the system
	 * still asks the user to confirm.
	 */
	private void uninstallPackage(String pkg) {
		Intent intent = new Intent();
		Uri packageURI = Uri.parse("package:" + pkg);
		intent.setAction(Intent.ACTION_DELETE);
		intent.setData(packageURI);
		startActivity(intent);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	@Override
	protected void onResume() {
		super.onResume();
		com.a.b.f.a(this);
	}
	/**
	 * On return to this activity, re-reads the installed apps into the static appList and has
	 * every adapter in gridAdapters redraw its grid.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		Log.e("hehe", "onRestart");
		appList = MyApp.getAppInfo(this);
		for(AppListAdapter adapter : gridAdapters) {
			adapter.notifyDataSetChanged();
		}
	}
	@Override
	protected void onPause()
	{
		super.onPause();
		com.a.b.f.b(this);
	}
	@Override
	protected void onStart()
	{	
		super.onStart();	

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
		FileUtils.deleteRecursive(netAppDir, false);
		// A popup still showing is dismissed so its window does not outlive the activity.
		if(popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
	/**
	 * Loading, empty-URI and failure cases all show R.drawable.load; images are cached in memory
	 * and on disk and drawn with a 25-pixel corner radius. The shared ImageLoader is then
	 * initialised with the default configuration for this context.
	 */
	private void initImageOptions() {
		 imageOptions=new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.load)
			.showImageForEmptyUri(R.drawable.load)
			.showImageOnFail(R.drawable.load)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.displayer(new RoundedBitmapDisplayer(25))
			.build();
			ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(this);
			imageLoader.init(configuration);
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The popup is dismissed first whatever was clicked; the id then picks the action on
		// selectedItem, and any other id only dismisses it.
		if(popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		switch ( id )
		{
		case R.id.app_up_update:
			startAppLoad(selectedItem);
			break;
		case R.id.app_up_start:
			launchPackage(selectedItem.info.packagename);
			break;
		case R.id.app_up_del:
			uninstallPackage(selectedItem.info.packagename);
			break;
		}
	}

	/**
	 * Shows the app_load string followed by "..." in the item's name view, then starts
	 * MarketApkDownloadThread for the item.
	 */
	void startAppLoad(livetv.player.AppItem item) {
		// The "begin" state is recorded, under the item's key, before the download thread starts.
		loadStates.put(item.key, "begin");
		item.nameView.setText(getResources().getString(R.string.app_load) + "...");
		new MarketApkDownloadThread(this, item).start();
	}
	
	/**
	 * Linear scan of appList by package name returning that entry's versionName; with no match it
	 * returns the four-letter string "null", not a null reference.
	 */
	String findInstalledVersion(List<AppEntry> appList, String packageName) {
		for(AppEntry entry : appList) {
			if(entry.packageName.equals(packageName)) {
				return entry.versionName;
			}
		}
		return "null";
	}
	

	// Returns true if ver1 is lower than ver2, comparing the dot-separated parts they share
	 final boolean isOlderVersion(String ver1, String ver2){  
		 String[] version1Array = ver1.split("\\.");  
		    String[] version2Array = ver2.split("\\.");  
		    // minLen is the shorter array's length, so only shared parts are compared: "1.2"
		    // against "1.2.5" compares 1 and 2, finds them equal and returns false.
		    int minLen = version2Array.length;  
		   if(version1Array.length <= version2Array.length){  
		        minLen = version1Array.length;  
		    }  
		    for(int i=0 ; i<minLen; i++){  
		        // Each part must be a decimal integer, or Integer.parseInt throws
		        // NumberFormatException. Example: "1.9" against "1.10" compares 1 with 1, then 9
		        // with 10, and returns true.
		        int a = Integer.parseInt(version1Array[i]);  
		        int b = Integer.parseInt(version2Array[i]);  
		        if(a < b){  
		            return true;  
		        }else if(a > b){  
		            return false;  
		        }  
		    }  
		    return false;  
	 }




	
	
}

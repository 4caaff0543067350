/*
 * File browser rooted at /mnt for importing a channel list into one of three custom groups, chosen
 * by the "number" extra. showDirectory lists subdirectories and .txt or .tv files,
 * FileItemClickListener handles taps, and onBackPressed walks up until /mnt. importTxt turns the
 * parsed file into LiveChannelInfo entries tagged with customKey, deletes the group's existing
 * channels from MyApp.dataHelper, and saves the new ones on an ImportTask thread. CustomPass shows
 * a password input dialog whose buttons go to their own listeners.
 */
package livetv.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import app.http.MyApp;
import hdp.javabean.LiveChannelInfo;

import hvjit.aob.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileList extends Activity{
	/**
	 * Group tag written to each imported channel's tid and epgid, and the tid whose channels
	 * importTxt deletes before importing.
	 */
	private String customKey = "";
	int customIndex;
	/**
	 * First channel number for the group: 20001, 30001 or 40001 depending on customKey.
	 */
	private int channelIdBase;
	private ListView fileListView;
	
	private String numberExtra;
	String extra;
	String selectedName;
	/**
	 * Icons by index: 0 folder, 1 list file, 2 import marker shown beside list files.
	 */
	private int[] fileIcons= {
			R.drawable.icon_file_folder,
			R.drawable.icon_file_file,
			R.drawable.fileitemkdr
	};
	
	String currentPath;
	private File[] currentFiles;
	
	private SimpleAdapter fileAdapter;
	Handler importHandler = new ImportResultHandler(this);
	
	/**
	 * Non-cancelable, so only its two buttons close it; the negative button goes to
	 * DismissFinishListener and the positive one passes the EditText to PasswordConfirmListener.
	 */
	private void CustomPass(){
		final EditText editText = new EditText(this);
		editText.setHint(getString(R.string.d_nojiami));
		AlertDialog.Builder inputDialog=new AlertDialog.Builder(this);
		inputDialog.setTitle(getString(R.string.d_jiami)).setView(editText)
		
		.setNegativeButton(getString(R.string.cans), new DismissFinishListener(this));
		inputDialog.setPositiveButton(getText(R.string.ok).toString(), new PasswordConfirmListener(this, editText));
		inputDialog.setCancelable(false);
		inputDialog.show();
	}
	
	final void importTxt(final File listFile) {
		
		final ArrayList<String[]> sourceList = MyApp.parseTxt(listFile);
		
		// A null or empty parse result shows the daoru0 toast and imports nothing.
		if(sourceList==null||sourceList.size()<=0) {
			Toast.makeText(FileList.this, R.string.daoru0, Toast.LENGTH_SHORT).show();
			return;
		}
		


		// Lines with the same channel name are merged into one channel, sources joined by '#'
		final ArrayList<LiveChannelInfo> channels = new ArrayList<LiveChannelInfo>();
		String chanName = "";
		String sources = "";
		int index = 0;
		boolean findChannel = false;
		
		for (index = 0; index < sourceList.size(); index++) {

			chanName = (sourceList.get(index))[0];
			// Each parsed row is a name and its sources; every ';' in the sources becomes '#'.
			sources = (sourceList.get(index))[1].replace(";", "#");
			findChannel = false;
			for (LiveChannelInfo cInfo : channels) {
				if (chanName.equals(cInfo.vname)) {
					// Only liveSources[0] is kept; a repeated name appends to it, so sources a;b
					// followed by c give a#b#c.
					cInfo.liveSources = new String[]{cInfo.liveSources[0] + "#" + sources};
					findChannel = true;
					break;
				}
			}
			if (!findChannel) {
				LiveChannelInfo cInfo = new LiveChannelInfo();
				cInfo.vname = chanName;
				// Numbers follow the row index of a channel's first row, not the channel count, so
				// rows A, A, B give A = channelIdBase and B = channelIdBase + 2; vid is set equal
				// to num.
				cInfo.num = channelIdBase + index;
				cInfo.vid = cInfo.num;
				cInfo.liveSources = new String[]{sources};
				cInfo.tid = new String[]{customKey};
				cInfo.epgid = customKey;
				channels.add(cInfo);
			}
		}
		// The group's old channels are removed on this thread before the new list is saved on a
		// separate ImportTask thread.
		MyApp.dataHelper.deleteChannelsByTid(customKey);
		new Thread(new ImportTask(this, channels)).start();
	}
	
	/**
	 * listFiles returns null for an unreadable path, which leaves the list empty so the empty view
	 * shows. Files with any other extension get a map without a filenames key.
	 */
	public void showDirectory(File path) {
		currentFiles = path.listFiles();
		currentPath = path.getPath();
		List<Map<String, Object>> folderList = new ArrayList<Map<String, Object>>();

		if (null != currentFiles) {
			for (int i = 0; i < currentFiles.length; ++i) {
				Map<String, Object> item = new HashMap<String, Object>();
				if (currentFiles[i].isFile()) {
					if (currentFiles[i].getName().endsWith(".txt")
							|| currentFiles[i].getName().endsWith(".tv")) {
						item.put("image", fileIcons[1]);
							item.put("import", fileIcons[2]);
						
						item.put("filenames", currentFiles[i].getName());
					}
				}
				else if(currentFiles[i].isDirectory()) {
					item.put("image", fileIcons[0]);
					item.put("filenames", currentFiles[i].getName());
				}
				// Under /mnt, system mount points are hidden
				if (! (currentPath.equals("/mnt") &&
						((currentFiles[i].toString().contains("tmp"))||(currentFiles[i].toString().contains("obb"))||
								(currentFiles[i].toString().contains("secure"))||
								(currentFiles[i].toString().contains("asec"))||(currentFiles[i].toString().contains("shell"))||
								(currentFiles[i].toString().contains("samba"))||(currentFiles[i].toString().contains("cd-rom"))||
								(currentFiles[i].toString().contains("iso"))))
						) {
					// Maps without filenames, meaning files that are neither .txt nor .tv, are
					// dropped here. The /mnt test matches substrings of the whole path, so a
					// folder named tmpdata under /mnt is hidden too.
					if (item.get("filenames")!=null){
						folderList.add(item);
					}
				}
			}
		} 
		else {
			folderList = new ArrayList<Map<String, Object>>(); 
		}

		// Keys image, filenames and import bind to the icon, name and import-marker views of each
		// fileitem row; folders have no import value.
		fileAdapter = new SimpleAdapter(this, folderList,R.layout.fileitem,
				new String[] { "image","filenames","import" },
				new int[] { R.id.fileitemimg, R.id.txtview ,R.id.imgfilelitem});

		fileListView.setAdapter(fileAdapter);
		
	}
	
	int savedPosition;
	@Override
	public void onBackPressed() {
		// /mnt is the root, so back there closes the activity. Elsewhere the parent is the path up
		// to the last '/', so /mnt/sdcard/tv goes to /mnt/sdcard, and the list scrolls to
		// savedPosition.
		if(currentPath.equals("/mnt")){
			finish();
			return;
		}
		try {
			String path = currentPath.substring(0,
					currentPath.lastIndexOf("/"));
			showDirectory(new File(path));
			fileListView.setSelection(savedPosition);
    } catch (Exception e) {
    	Log.e("error",Log.getStackTraceString(e));
    }
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app.http.AppManager.getInstance().addActivity(this);
		setContentView(R.layout.fileview);
		// Default result until something else sets one.
		setResult(RESULT_CANCELED);
		
		numberExtra = getIntent().getStringExtra("number");
		// custom01 and custom02 select their own group; any other value falls to custom03.
		if(numberExtra.equals("custom01")){
			customKey = "custom01";
			channelIdBase = 20001;
			customIndex = 1;
		}else if(numberExtra.equals("custom02")){
			customKey = "custom02";
			channelIdBase = 30001;
			customIndex = 2;
		}else{
			customKey = "custom03";
			channelIdBase = 40001;
			customIndex = 3;
		}
		fileListView = (ListView) this
		.findViewById(R.id.filelistview);		
		
		showDirectory(new File("/mnt"));
		
		// The cast requires the list's parent to be a FrameLayout; the centered text is added
		// there and becomes the list's empty view.
		TextView emptyText = new TextView(this);		
		emptyText.setText(getString(R.string.d_notext));
		emptyText.setTextSize(20);
		FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);     
		layoutParams.gravity=Gravity.CENTER;
		((FrameLayout)fileListView.getParent()).addView(emptyText,layoutParams);	
		fileListView.setEmptyView(emptyText);
		
		fileListView.setOnItemClickListener(new FileItemClickListener(this));
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		com.a.b.f.b(this);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		com.a.b.f.a(this);
	}
	
	

}

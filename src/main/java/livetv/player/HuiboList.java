/*
 * Two-list screen: onCreate reads the "huibo" and "type" extras, shows the type as the title,
 * wires click listeners to both lists, and calls loadBackList to start HuiboListLoader on a new
 * thread. The handler, loaders and listeners all receive this activity and share its
 * package-private fields. onBackPressed sets backPressed before finishing.
 */
package livetv.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import hdp.javabean.HuiboDataInfo;
import hdp.javabean.HuiboDataInfo.Lable_id;

import hvjit.aob.R;

import java.util.ArrayList;

import org.json.JSONArray;

public class HuiboList extends Activity {

	private String huiboExtra;

	/**
	 * The extra given to loadBackList is appended as the value of this key= query parameter.
	 */
	private String baseUrl = "http://live.example/tvback.php?key=";
	String fullUrl = null;
	String backId,backLabel;
	String typeName;
	String backPreUrl = null,channelPreUrl = null; int retryCount = 0;
	
	ListView backList;
	ListView channelList;
	SimpleAdapter  backAdapter;
	SimpleAdapter  channelAdapter;
	HuiboDataInfo backInfo;
	HuiboDataInfo channelInfo;
	com.google.gson.Gson dataClient;
	ArrayList<Lable_id> backLabels = null;
	ArrayList<Lable_id> channelLabels = null;
	JSONArray  jsonArray = null;
	String[] arrayValues = null;
	String epgValue = null;
	String programName = null;
	int programIndex = 0;
	boolean backPressed = false;
	int selectedIndex;
	String channelId = null,channelLabel = null; int listMode = 0;

	@Override
	public void onBackPressed() {
		backPressed = true;
		finish();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		com.a.b.f.a(this);
	}
	@Override
	protected void onPause()
	{
		super.onPause();
		com.a.b.f.b(this);
	}
	
	Handler handler = new HuiboListHandler(this);
	
	Runnable listLoader = new HuiboListLoader(this);
	Runnable channelLoader = new HuiboDetailLoader(this);
	Runnable rulesLoader = new RulesLoader(this);

	public void loadBackList(String extra) {
		
				
		// fullUrl is a field, not a parameter, so it is set before the thread starts, and a later
		// call overwrites it.
		fullUrl = baseUrl + extra;
		
		new Thread(listLoader).start();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app.http.AppManager.getInstance().addActivity(this);
		setContentView(R.layout.backlist);
		
		Intent receivedIntent = getIntent();
		huiboExtra = receivedIntent.getStringExtra("huibo");
		typeName = receivedIntent.getStringExtra("type");
		
		
		// arrayValues and epgValue are still null here, so the default canceled result carries
		// null extras.
		Intent intent = new Intent();
		intent.putExtra("array", arrayValues);
		intent.putExtra("epg", epgValue);
		setResult(RESULT_CANCELED, intent);

		
		dataClient = new com.google.gson.Gson();
		
		nameText = (TextView)this.findViewById(R.id.back_name);
		loadingBar = (ProgressBar)this.findViewById(R.id.progressBar_b);
		backList = (ListView)this.findViewById(R.id.back_lsit);
		channelList=(ListView)this.findViewById(R.id.back_jiemu);
		
		backList.setOnItemClickListener(new HuiboTypeClickListener(this));
		channelList.setOnItemClickListener(new HuiboChannelClickListener(this));

		nameText.setText(typeName);
		
		loadBackList(huiboExtra);
	}
	
	
	
	/**
	 * Declared after onCreate but assigned there, before nameText.setText runs.
	 */
	ProgressBar loadingBar;
	TextView nameText;

}

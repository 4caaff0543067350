/*
 * Runs the splash screen that gets the player ready before it hands over. onCreate shows the
 * layout and then calls initChannelInfo, which resolves and decodes the channel list address,
 * reads the app's version code and passes control to startMainFlow. startMainFlow either waits for
 * a connectivity broadcast or starts the update check thread. The handler, runnables, listeners
 * and threads built with a reference to this activity do the rest, calling its package-visible
 * methods and static accessors. progressDialog is the single download dialog that several of these
 * paths create, update and dismiss. Custom channel text files are merged into ChannelDatabase
 * under the two type ids that initLiveTypes registers.
 */
package livetv.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import app.http.AppManager;
import app.http.DecodeKey;
import app.http.MyApp;
import app.http.NetworkUtil;
import app.util.ChannelDatabase;
import app.util.CrashHandler;
import app.util.FileDownloader;
import app.util.FileUtils;
import app.util.StringUtils2;
import video.widget.DownloadDialog;
import hdp.javabean.AppInfo;
import hdp.javabean.LiveChannelInfo;
import hdp.javabean.LiveTypeInfo;

import hvjit.aob.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;

import org.mortbay.ijetty.log.AndroidLog;

public class StartActivity extends Activity{
	private static final String TAG="StartActivity";
	/**
	 * Folder named dpplayserver on external storage, fixed once when the class loads.
	 */
	public static final File playerDir = new File(Environment.getExternalStorageDirectory(), "dpplayserver");
	/**
	 * These three flags are shared with the helper classes, and initChannelInfo sets all of them
	 * back to false each time the list address resolves, so every start begins with none of its
	 * steps marked done.
	 */
	public static boolean isUpdateChecked = false;
    public static boolean isChannelLoaded = false;
    public static boolean isLiveLoaded = false;
    
    public View rootView;
    public TextView versionTv;
    public TextView loadTv;
    boolean backPressed = false;
    boolean isFirstStart = true;
    /**
     * versionCode is filled by loadVersionCode, and is 999 when the package's own info cannot be
     * read.
     */
    int versionCode, downloadProgress;
    int serverVersionCode;
    long checkDelay = 2000;
    /**
     * On a successful download, onDownloadResult installs downloadDir/update.apk.
     */
    String updateMessage, downloadDir;
    String recommendPackage="";
    String recommendApkPath = "";
    private ProgressDialog progressDialog;
    
    /**
     * Set by initView to start.jpg in the app's files folder, the same file that
     * downloadSplashPic("start") replaces.
     */
    private  String startImagePath = null;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions displayOptions;
   
    String updateCheckUrl="";
    String channelInfoUrl="";
    boolean recommendDone = false;
    boolean pendingUpdateCheck=false;
    boolean canContinue = true;
    String ipLookupUrl = "http://int.dpool.sina.com.cn/iplookup/iplookup.php?format=json";
    Handler uiHandler;
    Runnable bindListTask;
    Runnable bindCheckTask;
    Runnable startupTask;
    // The other form of the splash flow (StartHandler2, DownloadProgressReceiver and their helpers):
    // its hand-over intent, the data it downloads before the hand-over (splashPicUrl; none: hand
    // over at once), the server's list update time when known, and the backup list server.
    static final String ACTION_DOWNLOAD_STATE = "livetv.player.DOWNLOAD_STATE", EXTRA_STATE = "state", EXTRA_FROM_START = "FromStart";
    static final String STATE_START = "start", STATE_PROGRESS = "progress", STATE_FAILED = "failed", STATE_FINISHED = "finished";
    Intent launchIntent = new Intent();
    Handler redirectHandler = new DelayedRedirectHandler(this);
    String splashPicUrl, newUpdateTime, backupUrl;
    File downloadedFile;
    ProgressBar progressBar;
    int downloadRetries, maxRetryTimes = 3;
    boolean downloadStarted, useBackup;
    
    /**
     * Each handler and runnable is built here with a reference to this activity, so all of them
     * exist before onCreate runs and all can reach its fields.
     */
    public StartActivity()
    {
    	uiHandler=new StartHandler(this);
    	bindListTask=new BangListTask(this);
    	bindCheckTask=new BangCheckTask(this);
    	startupTask=new ChannelInfoLoader(this);
    }
	 static {
		 // Runs once when the class loads, before any instance exists: it switches off Jetty's XML
		 // validation and sends Jetty's logging to AndroidLog, both through system properties and
		 // again through setLog.
		 System.setProperty("org.eclipse.jetty.xml.XmlParser.Validating", "false");
		 System.setProperty("org.eclipse.jetty.util.log.class",
	                "org.mortbay.ijetty.AndroidLog");
	        org.eclipse.jetty.util.log.Log.setLog(new AndroidLog());
	}
	 private void initView()
	    {
		 	 // rootView is kept so its background can be swapped before setContentView.
		 	 this.rootView=this.getLayoutInflater().inflate(R.layout.startbackg,null);
		 	 this.versionTv=((TextView)this.rootView.findViewById(R.id.banben));
		     this.loadTv=((TextView)this.rootView.findViewById(R.id.start_load_tv));
   		 	// The version label is the banben string followed by the value of MyApp.IsFirst.
   		 	this.versionTv.setText(getString(R.string.banben).toString()+MyApp.IsFirst);
	         this.startImagePath = (getFilesDir() + "/" + "start" + ".jpg");
	         // The downloaded start.jpg becomes the background only when this is not a first run,
	         // the file exists and MyApp.IsGiMiDevice is false; in every other case the layout's
	         // own background stays.
	         if ((MyApp.getIsfirst()) || (!new File(this.startImagePath).exists()) || (MyApp.IsGiMiDevice)) {
	         	// keep the default background
	         }
	         else {
	         	this.rootView.setBackgroundDrawable(Drawable.createFromPath(this.startImagePath));
	         }
	         setContentView(this.rootView);
	    }
	    /**
	     * Does nothing unless the dialog exists and is showing, so progress reported after a
	     * dismiss is dropped.
	     */
	    void updateProgress(int progress)
	    {
	      if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
	        this.progressDialog.setProgress(progress);
	    }
	    
	    void showDownloadAppDialog(AppInfo.NetApp app)
	    {
	      Log.e("StartActivity", "show download app dialog");
	      DisplayMetrics metrics = new DisplayMetrics();
	      getWindowManager().getDefaultDisplay().getMetrics(metrics);
	      int width = metrics.widthPixels;
	      int height = metrics.heightPixels;
	      View contentView = getLayoutInflater().inflate(R.layout.download_app, null);
	      // The content is at least a quarter of the screen in each direction: on a 1920x1080
	      // display that is 480 pixels wide by 270 high.
	      contentView.setMinimumHeight(height / 4);
	      contentView.setMinimumWidth(width / 4);
	      View titleView = getLayoutInflater().inflate(R.layout.download_app_title, null);
	      ImageView iconView = (ImageView)contentView.findViewById(R.id.download_app_icon);
	      // The load drawable stands in while loading, for an empty address and on failure; images
	      // are cached in memory and on disk and drawn with corners of radius 25, and the loader
	      // is initialised with the default configuration just before display.
	      this.displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.load).showImageForEmptyUri(R.drawable.load).showImageOnFail(R.drawable.load).cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(25)).build();
	      this.imageLoader.init(ImageLoaderConfiguration.createDefault(this));
	      this.imageLoader.displayImage(app.icon, iconView, this.displayOptions);
	      ((TextView)contentView.findViewById(R.id.download_app_description)).setText(app.description.toString());
	      ((TextView)contentView.findViewById(R.id.download_app_name)).setText(app.name.toString());
	      // Confirming hands the app to DownloadRecommendClickListener; cancelling goes to
	      // SkipClickListener.
	      new AlertDialog.Builder(this).setCustomTitle(titleView)
	      .setView(contentView)
	      .setPositiveButton(R.string.download_now, new DownloadRecommendClickListener(this,app))
	      .setNegativeButton(R.string.cans, new SkipClickListener(this)).create().show();
	    }
	    
	    void onDownloadResult(Boolean success, CharSequence message)
	    {
	      // Any showing download dialog is closed first, whichever way the download ended.
	      if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
	        this.progressDialog.dismiss();
	      if (success.booleanValue())
	      {
	        Intent intent = new Intent("android.intent.action.VIEW");
	        intent.setDataAndType(Uri.fromFile(new File(this.downloadDir, "update.apk")), "application/vnd.android.package-archive");
	        startActivity(intent);
	        // System.exit ends the whole process right after the installer activity is requested.
	        System.exit(0);
	        finish();
	      }
	      else
	      {
	        AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setTitle(R.string.dialog_error_title).setMessage(R.string.dialog_downfailed_msg);
	        // On failure the user chooses between ContinueClickListener and
	        // InitRetryClickListener.
	        builder.setPositiveButton(R.string.dialog_downfailed_btndown, new ContinueClickListener(this))
	        .setNegativeButton(R.string.dialog_downfailed_btnnext, new InitRetryClickListener(this));
	        builder.create().show();
	      }
	    }
	    /**
	     * Only the names "start" and "exitpic" are handled; any other name does nothing. The
	     * picture goes to a name_bk.jpg file first, so when the download throws, the current
	     * name.jpg is untouched and only the error is logged.
	     */
	    void downloadSplashPic(String name)
	    {
	      try
	      {
	        if (name.equals("start"))
	        {
	          String tempPath = getFilesDir() + "/" + name + "_bk" + ".jpg";
	          Log.i("StartActivity", "login_pic_url--" + MyApp.Picaddr);
	          FileDownloader.downloadFile(tempPath, MyApp.Picaddr);
	          File file = new File(getFilesDir() + "/" + name + ".jpg");
	          // Only after a download that did not throw is the old file deleted and the temp file
	          // renamed over it, and only then is the matching MD5 value stored through MyApp.
	          if (file.exists())
	          	file.delete();
	          new File(tempPath).renameTo(file);
	          MyApp.setTumd5(MyApp.TuMd5);
	        }
	        else if (name.equals("exitpic"))
	        {
	          String tempPath = getFilesDir() + "/" + name + "_bk" + ".jpg";
	          Log.i("StartActivity", "exit_pic_url--" + MyApp.ExitPicaddr);
	          FileDownloader.downloadFile(tempPath, MyApp.ExitPicaddr);
	          File file = new File(getFilesDir() + "/" + name + ".jpg");
	          if (file.exists())
	        	  file.delete();
	          new File(tempPath).renameTo(file);
	          MyApp.setExitPicmd5(MyApp.ExitPicMd5);
	        }
	      }
	      catch (IOException localIOException)
	      {
	        Log.e("error", Log.getStackTraceString(localIOException));
	      }
	    }
	    /**
	     * The dialog cannot be cancelled by the user, so its cancel button
	     * (DismissResumeClickListener) is the only way out; ApkInstallProgressListener receives
	     * both the dialog and the target file.
	     */
	    void showDownloadProgressDialog(String url, File file)
	    {
	      Log.e("StartActivity", "show download app process bar");
	      DownloadDialog dialog = new DownloadDialog(this, url, file.getAbsolutePath());
	      dialog.setDownloadListener(new ApkInstallProgressListener(this,dialog,file));
	      dialog.setButton(getText(R.string.cans), new DismissResumeClickListener(this,dialog));
	      dialog.setCancelable(false);
	      dialog.show();
	    }
	    /**
	     * 读取配置文件得到频道接口url
	     */
	    private void initChannelInfo() {
	        // updateCheckUrl comes from DecodeKey.GetList() before the channel address is
	        // resolved.
	        updateCheckUrl= DecodeKey.GetList();
	        String result="";
	        BufferedReader reader = null;
	        try {
	        	reader = new BufferedReader(new InputStreamReader(getAssets().open("channelInfoUrl.txt"))); 
	            // Only the last line read is kept: a file holding "a\nb\n" gives "b", while a
	            // trailing blank line gives "" and so leads to the MyApp fallback below.
	            while ((result = reader.readLine()) != null) { 
	            	channelInfoUrl=result;
	            } 
	        } catch (Exception e) {
	        	// Any read error resets the value to "", so a partly read result never carries on.
	        	channelInfoUrl="";
	            Log.e(TAG, Log.getStackTraceString(e));
	        } finally {
	            if (reader != null) {
	                try { 
	                	reader.close(); 
	                } catch (IOException e) {
	                    Log.e(TAG, Log.getStackTraceString(e));
	                } 
	            } 
	        }
	        if(StringUtils2.isEmpty(channelInfoUrl))
	        {
	        	// Falls back to the value stored by an earlier run.
	        	channelInfoUrl=MyApp.getChannelInfoUrl();
	        }
	        if(StringUtils2.isEmpty(channelInfoUrl))
	        {
	        	// With no address from either source, startup stops at a dialog whose only button
	        	// is quit.
	        	showChannelUrlFailedDialog();
	        }else
	        {
	        	// The raw, undecoded form is what gets stored, so a later fallback goes through
	        	// the same decode step.
	        	MyApp.setChannelInfoUrl(channelInfoUrl);
	        	channelInfoUrl=DecodeKey.StringFromJni(channelInfoUrl,"");
	        	Log.e(TAG, "channel info url: "+channelInfoUrl);
	            loadVersionCode();
	            // bindCheckTask runs on its own thread only when MyApp.getgimiuid() returns "-1"
	            // and MyApp.GetUUID() is longer than 8 characters.
	            if(MyApp.getgimiuid().equals("-1")&&MyApp.GetUUID().length()>8)
	            {
	            	new Thread(bindCheckTask).start();
	            }
	            StartActivity.isUpdateChecked=false;
	            StartActivity.isChannelLoaded=false;
	            StartActivity.isLiveLoaded=false;
	            startMainFlow();
	        }
	    }
	    
	    private void loadVersionCode()
	    {
	      try
	      {
	        PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
	        this.versionCode = info.versionCode;
	      }
	      catch (PackageManager.NameNotFoundException e)
	      {
	        this.versionCode = 999;
	        Log.e("error", Log.getStackTraceString(e));
	      }
	    }
	    
	    /**
	     * Passes whatever migrateLegacyChannels returns straight into insertValidChannels.
	     */
	    final void refreshLiveData() {
	    	MyApp.dataHelper.insertValidChannels(MyApp.dataHelper.migrateLegacyChannels());
	    }
	    
	    /**
	     * Each call starts a new UpdateCheckThread.
	     */
	    final void startUpdateCheck() {
	    	new UpdateCheckThread(this).start();
	    }
	    
	    /**
	     * updateMessage must be set before this runs, because it becomes the dialog text; the only
	     * button leads to ProceedClickListener.
	     */
	    final void showUpdateDialog()
	    {
	      AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
	      localBuilder.setTitle(R.string.dialog_update_title).setMessage(this.updateMessage);
	      localBuilder.setPositiveButton(R.string.dialog_update_btnupdate, new ProceedClickListener(this));
	      localBuilder.create().show();
	    }
	    
	    final void downloadUpdate()
	    {
	      // The 0-100 progress dialog is shown before ApkDownloadThread starts, so updateProgress
	      // has a showing dialog to update from the first report on.
	      this.progressDialog = new ProgressDialog(this);
	      this.progressDialog.setMessage(getText(R.string.dialog_downloading_msg));
	      this.progressDialog.setIndeterminate(false);
	      this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	      this.progressDialog.setMax(100);
	      this.progressDialog.setProgress(0);
	      this.progressDialog.show();
	      new ApkDownloadThread(this).start();
	    }
	    
	    final void showNoPackageDialog()
	    {
	      // Closes any download dialog before showing the error, whose only button goes to
	      // ReloadClickListener.
	      if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
	        this.progressDialog.dismiss();
	      AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
	      localBuilder.setTitle(R.string.dialog_error_title).setMessage(R.string.dialog_downfailed_msg_no_package);
	      localBuilder.setPositiveButton(R.string.dialog_downfailed_btndown, new ReloadClickListener(this));
	      localBuilder.create().show();
	    }
	    
	    /**
	     * Shown when there is no network: the set button goes to WifiSettingsClickListener and the
	     * quit button to FinishClickListener.
	     */
	    private void showWifiSettingDialog() {
	        new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.setwifi))
	        .setPositiveButton(getResources().getString(R.string.set), new WifiSettingsClickListener(this))
	        .setNegativeButton(getResources().getString(R.string.quit), new FinishClickListener(this)).create().show();
	 }
	 private void showChannelUrlFailedDialog() {
	        new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.get_channel_url_failed))
	        .setNegativeButton(getResources().getString(R.string.quit), new CloseClickListener(this)).create().show();
	 }
	 final void showFirstGetCatchDialog() {
	        new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.first_get_catch))
	        .setNegativeButton(getResources().getString(R.string.quit), new ExitClickListener(this)).create().show();
	 }
	    
	    private void startMainFlow()
	    {
	      // When started with the AutoBoot extra, the network check and the update check are both
	      // skipped here; a NetworkReceiver waits for a connectivity change broadcast instead.
	      if (getIntent().getBooleanExtra("AutoBoot", false))
	      {
	        IntentFilter filter = new IntentFilter();
	        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
	        registerReceiver(new NetworkReceiver(this), filter);
	        return;
	      }
	      // Without a connection, the flow stops at the Wi-Fi dialog.
	      if (!NetworkUtil.isConnected(this)) {
	      	showWifiSettingDialog();
	        return;
	      }
	      // Message 11 reaches the handler queue before the update check thread is started.
	      uiHandler.sendEmptyMessage(11);
	      startUpdateCheck();
	    }
	    
	    /**
	     * Rebuilds the custom02 channels from dpplay_tv.txt in the files folder. Each parsed row
	     * is read as {name, sources}, and every ';' in the sources becomes '#'.
	     */
	    final void importDpplayTv() {
	        File file = new File(getFilesDir().getAbsolutePath() + "/dpplay_tv.txt");
	        long lastModified = file.lastModified();
	        // The import runs only when the file exists and its modified time differs from the
	        // stored one, so an unchanged file is skipped. The stored time is updated even when
	        // parsing gives no rows.
	        if ((file.exists()) && (lastModified !=MyApp.getDptvtime()))
	        {
	          ArrayList lines = MyApp.parseTxt(file);
	          Log.i("StartActivity","dpplay_tv()");
	          if ((lines != null) && (lines.size() > 0))
	          {
	            ArrayList channels = new ArrayList();
	            int row = 0;
	            int index;
	            while (row<lines.size()){
	            	   index=0;
			           String name=((String[])lines.get(row))[0];
			           String sources=((String[])lines.get(row))[1].replace(";","#");
			           // Linear search for an earlier channel with the same name; index keeps its
			           // position so the sources can be appended to it.
			           Iterator iterator=channels.iterator();
			           boolean isNew=true;
			           while(true){
			        	   boolean hasNext=iterator.hasNext();
			        	   if(hasNext==false)
			        		   break;
			        	   LiveChannelInfo channel=(LiveChannelInfo)iterator.next();
				           if(name.equals(channel.vname))
				           {
				        	   isNew=false;
				        	   index=channels.indexOf(channel);
				        	   break;
				           }
			           }
			           if(isNew){
			           LiveChannelInfo newChannel=new LiveChannelInfo();
			           // The number comes from the row where the name first appears. With rows A,
			           // B, A, channel A is 1 with sources "a1#a2", B is 2, and no channel 3
			           // exists.
			           newChannel.num=(row+1);
			           newChannel.vid=newChannel.num;
			           newChannel.vname=name;
			           newChannel.liveSources=new String[] {sources};
			           newChannel.tid=(new String[] { "custom02" });
			           newChannel.epgid="custom02";
			           channels.add(newChannel);
			               }else{
			            	   String[] channelSources=((LiveChannelInfo)channels.get(index)).liveSources;
			            	   channelSources[0]=(channelSources[0]+"#"+sources);
			            	   ((LiveChannelInfo)channels.get(index)).liveSources=channelSources;
			               }
			           row=row+1;
	            }
	            // Every stored custom02 channel is deleted before the new set is saved, so the
	            // table mirrors the file.
	            ChannelDatabase.getInstance(this).deleteChannelsByTid("custom02");
	            ChannelDatabase.getInstance(this).saveChannels(channels);
	          }
	          MyApp.setDptvtime(lastModified);
	        }
	    }
	    /**
	     * Works the same way as importDpplayTv, but reads mytv.txt from the root of external
	     * storage and writes under custom01.
	     */
	    final void importMytvChannels() {
	        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/mytv.txt");
	        long lastModified = file.lastModified();
	        if ((file.exists()) && (lastModified !=MyApp.getMytvtime()))
	        {
	          ArrayList lines = MyApp.parseTxt(file);
	          Log.i("StartActivity","mytv()");
	          if ((lines != null) && (lines.size() > 0))
	          {
	            ArrayList channels = new ArrayList();
	            int row = 0;
	            int index;
	            while (row<lines.size()){
	            	   index=0;
			           String name=((String[])lines.get(row))[0];
			           String sources=((String[])lines.get(row))[1].replace(";","#");
			           Iterator iterator=channels.iterator();
			           boolean isNew=true;
			           while(true){
			        	   boolean hasNext=iterator.hasNext();
			        	   if(hasNext==false)
			        		   break;
			        	   LiveChannelInfo channel=(LiveChannelInfo)iterator.next();
				           if(name.equals(channel.vname))
				           {
				        	   isNew=false;
				        	   index=channels.indexOf(channel);
				        	   break;
				           }
			           }
			           if(isNew){
			           LiveChannelInfo newChannel=new LiveChannelInfo();
			           // Numbering starts at 20001 here, so the first row is 20001 and the third
			           // row is 20003.
			           newChannel.num=(row+20001);
			           newChannel.vid=newChannel.num;
			           newChannel.vname=name;
			           newChannel.liveSources=new String[] {sources};
			           newChannel.tid=(new String[] { "custom01" });
			           newChannel.epgid="custom01";
			           channels.add(newChannel);
			               }else{
			            	   String[] channelSources=((LiveChannelInfo)channels.get(index)).liveSources;
			            	   channelSources[0]=(channelSources[0]+"#"+sources);
			            	   ((LiveChannelInfo)channels.get(index)).liveSources=channelSources;
			               }
			           row=row+1;
	            }
	            ChannelDatabase.getInstance(this).deleteChannelsByTid("custom01");
	            ChannelDatabase.getInstance(this).saveChannels(channels);
	          }
	          MyApp.setMytvtime(lastModified);
	        }
	    }
	    
	    /**
	     * Registers the two types whose tids, custom01 and custom02, are the ones the two import
	     * methods write under; returns false when saveTypes throws.
	     */
	    final boolean initLiveTypes() {
	        ArrayList types = new ArrayList();
	        LiveTypeInfo customType = new LiveTypeInfo();
	        customType.tid="custom01";
	        customType.tname="自定义频道";
	        types.add(customType);
	        LiveTypeInfo myType = new LiveTypeInfo();
	        myType.tid="custom02";
	        myType.tname="我的频道";
	        types.add(myType);
	        boolean success=true;
	        try {
	            MyApp.dataHelper.saveTypes(types);
	        } catch (Exception e) {
	        	success=false;
	            Log.e("StartActivity", Log.getStackTraceString(e));
	        }
	        return success;
	    }
	    
	    @Override
	    public void onBackPressed()
	    {
	      super.onBackPressed();
	      this.backPressed = true;
	      AppManager.getInstance().exitApp(this);
	    }
	    @Override
	    protected void onCreate(Bundle savedInstanceState)
	    {
	      super.onCreate(savedInstanceState);
	      // The crash handler is installed for every thread before any other startup work, so
	      // failures in initView or initChannelInfo reach it.
	      Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
	      AppManager.getInstance().addActivity(this);
	      initView();
	      initChannelInfo();
	    }
	    
	    @Override
	    protected void onPause()
	    {
	      super.onPause();
	      com.a.b.f.b(this);
	      // A delayed message 9 from onResume is cancelled, so it cannot fire while the activity
	      // is paused.
	      uiHandler.removeMessages(9);
	    }
	    
	    @Override
	    protected void onResume()
	    {
	      super.onResume();
	      com.a.b.f.a(this);
	      // While pendingUpdateCheck is set, each resume queues message 9 one second later.
	      if (this.pendingUpdateCheck)
	      {
	        Log.e("StartActivity", "send message to check update");
	        uiHandler.sendEmptyMessageDelayed(9, 1000L);
	      }
	    }

	    // Accessors and steps of the other form of the splash flow
	    static Handler getHandler(StartActivity activity) { return activity.uiHandler; }
	    static boolean canRetry(StartActivity activity) { return activity.isFirstStart; }
	    static long getRetryDelay(StartActivity activity) { return activity.checkDelay; }
	    static void onDownloadResult(StartActivity activity, Boolean ok, CharSequence msg) { activity.onDownloadResult(ok, msg); }
	    static void startUpdateFlow(StartActivity activity) { activity.downloadUpdate(); }
	    static String getNewUpdateTime(StartActivity activity) { return activity.newUpdateTime; }
	    static boolean isUseBackup(StartActivity activity) { return activity.useBackup; }
	    static ProgressDialog getDownloadDialog(StartActivity activity) { return activity.progressDialog; }

	    /**
	     * The first address in assets/channelInfoUrl.txt, decoded as initChannelInfo decodes the
	     * main one (the last).
	     */
	    static String getBackupUrl(StartActivity activity)
	    {
	      // The result is read only once. A failed or empty read caches "", and "" is not null, so
	      // the asset is not read again.
	      if (activity.backupUrl == null)
	      {
	        activity.backupUrl = "";
	        try
	        {
	          BufferedReader reader = new BufferedReader(new InputStreamReader(activity.getAssets().open("channelInfoUrl.txt")));
	          String line = reader.readLine();
	          reader.close();
	          if (!StringUtils2.isEmpty(line))
	            activity.backupUrl = DecodeKey.StringFromJni(line, "");
	        }
	        catch (IOException localIOException)
	        {
	          Log.e(TAG, Log.getStackTraceString(localIOException));
	        }
	      }
	      return activity.backupUrl;
	    }

	    /**
	     * Sets the flag that isUseBackup reports, and replaces channelInfoUrl with the given
	     * string exactly as passed, with no decoding.
	     */
	    void useBackupServer(String url)
	    {
	      this.useBackup = true;
	      this.channelInfoUrl = url;
	    }

	    static void createDownloadDialog(StartActivity activity, String url)
	    {
	      // This replaces progressDialog, so updateProgress and later dismiss calls act on this
	      // dialog.
	      activity.progressDialog = new ProgressDialog(activity);
	      activity.progressDialog.setMessage(activity.getText(R.string.dialog_downloading_msg));
	      activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	      activity.progressDialog.setMax(100);
	      activity.progressDialog.show();
	    }

	    /**
	     * Broadcasts the state together with an int "size" extra; receivers pick it up by
	     * ACTION_DOWNLOAD_STATE.
	     */
	    void notifyState(String state, int size)
	    {
	      sendBroadcast(new Intent(ACTION_DOWNLOAD_STATE).putExtra(EXTRA_STATE, state).putExtra("size", size));
	    }

	    void downloadData(String url)
	    {
	      // The local name is the part after the last '/': "x/pics/splash.jpg" is saved as
	      // splash.jpg in the files folder, and a string with no '/' is used whole.
	      this.downloadedFile = new File(getFilesDir(), url.substring(url.lastIndexOf("/") + 1));
	      // This bar is not placed in any layout here; startDownload only uses it to hold the
	      // expected size as its max.
	      this.progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
	      FileUtils.execute(new FileTaskRunnable(this, url, this.downloadedFile));
	    }

	    /**
	     * Runs on a worker thread. progressBar's max is the size, and the progress states carry the
	     * bytes read; the last one goes out once the file is closed. With no size known, the end is
	     * STATE_FINISHED.
	     */
	    static void startDownload(StartActivity activity, String url, File file)
	    {
	      try
	      {
	        URLConnection con = new URL(url).openConnection();
	        int length = con.getContentLength();
	        activity.progressBar.setMax(length);
	        InputStream is = con.getInputStream();
	        FileOutputStream fos = new FileOutputStream(file);
	        byte[] buf = new byte[1024];
	        int ch, size = 0;
	        while ((ch = is.read(buf)) > 0)
	        {
	          fos.write(buf, 0, ch);
	          size += ch;
	          // With a 2500-byte body read in full 1024-byte chunks, progress goes out at 1024 and
	          // 2048; 2500 is not below the length, so it waits for the report after close.
	          if (size < length)
	            activity.notifyState(STATE_PROGRESS, size);
	        }
	        fos.close();
	        is.close();
	        activity.notifyState(length > 0 ? STATE_PROGRESS : STATE_FINISHED, size);
	      }
	      catch (Exception localException)
	      {
	        Log.e("error", Log.getStackTraceString(localException));
	        // Any error, including one before the first byte arrives, is reported as failed with
	        // size 0.
	        activity.notifyState(STATE_FAILED, 0);
	      }
	    }
}

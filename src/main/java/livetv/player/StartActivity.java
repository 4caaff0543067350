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
import app.util.StringUtils;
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
	public static final File playerDir = new File(Environment.getExternalStorageDirectory(), "dpplayserver");
	public static boolean isUpdateChecked = false;
    public static boolean isChannelLoaded = false;
    public static boolean isLiveLoaded = false;
    
    public View rootView;
    public TextView versionTv;
    public TextView loadTv;
    boolean backPressed = false;
    boolean isFirstStart = true;
    int versionCode, pendingVersion;
    int retryTimes;
    long checkDelay = 2000;
    String updateMessage, downloadDir;
    String ipInfo="";
    String ipAddress = "";
    private ProgressDialog progressDialog;
    
    private  String startImagePath = null;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions displayOptions;
   
    String keyList="";
    String channelInfoUrl="";
    boolean isExitPicSet = false;
    boolean pendingUpdateCheck=false;
    boolean canContinue = true;
    String ipLookupUrl = "http://int.dpool.sina.com.cn/iplookup/iplookup.php?format=json";
    Handler uiHandler;
    Runnable checkUpdateTask;
    Runnable uidRegisterTask;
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
    
    public StartActivity()
    {
    	uiHandler=new StartHandler(this);
    	checkUpdateTask=new BangListTask(this);
    	uidRegisterTask=new BangCheckTask(this);
    	startupTask=new ChannelInfoLoader(this);
    }
	 static {
		 System.setProperty("org.eclipse.jetty.xml.XmlParser.Validating", "false");
		 System.setProperty("org.eclipse.jetty.util.log.class",
	                "org.mortbay.ijetty.AndroidLog");
	        org.eclipse.jetty.util.log.Log.setLog(new AndroidLog());
	}
	 private void initView()
	    {
		 	 this.rootView=this.getLayoutInflater().inflate(R.layout.startbackg,null);
		 	 this.versionTv=((TextView)this.rootView.findViewById(R.id.banben));
		     this.loadTv=((TextView)this.rootView.findViewById(R.id.start_load_tv));
   		 	this.versionTv.setText(getString(R.string.banben).toString()+MyApp.IsFirst);
	         this.startImagePath = (getFilesDir() + "/" + "start" + ".jpg");
	         if ((MyApp.getIsfirst()) || (!new File(this.startImagePath).exists()) || (MyApp.IsGiMiDevice)) {
	         	// keep the default background
	         }
	         else {
	         	this.rootView.setBackgroundDrawable(Drawable.createFromPath(this.startImagePath));
	         }
	         setContentView(this.rootView);
	    }
	    void updateProgress(int paramInt)
	    {
	      if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
	        this.progressDialog.setProgress(paramInt);
	    }
	    
	    void showDownloadAppDialog(AppInfo.NetApp paramNetApp)
	    {
	      Log.e("StartActivity", "show download app dialog");
	      DisplayMetrics localDisplayMetrics = new DisplayMetrics();
	      getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
	      int i = localDisplayMetrics.widthPixels;
	      int j = localDisplayMetrics.heightPixels;
	      View localView1 = getLayoutInflater().inflate(R.layout.download_app, null);
	      localView1.setMinimumHeight(j / 4);
	      localView1.setMinimumWidth(i / 4);
	      View localView2 = getLayoutInflater().inflate(R.layout.download_app_title, null);
	      ImageView localImageView = (ImageView)localView1.findViewById(R.id.download_app_icon);
	      this.displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.load).showImageForEmptyUri(R.drawable.load).showImageOnFail(R.drawable.load).cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(25)).build();
	      this.imageLoader.init(ImageLoaderConfiguration.createDefault(this));
	      this.imageLoader.displayImage(paramNetApp.icon, localImageView, this.displayOptions);
	      ((TextView)localView1.findViewById(R.id.download_app_description)).setText(paramNetApp.description.toString());
	      ((TextView)localView1.findViewById(R.id.download_app_name)).setText(paramNetApp.name.toString());
	      new AlertDialog.Builder(this).setCustomTitle(localView2)
	      .setView(localView1)
	      .setPositiveButton(R.string.download_now, new DownloadRecommendClickListener(this,paramNetApp))
	      .setNegativeButton(R.string.cans, new SkipClickListener(this)).create().show();
	    }
	    
	    void onDownloadResult(Boolean paramBoolean, CharSequence paramCharSequence)
	    {
	      Object localObject;
	      if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
	        this.progressDialog.dismiss();
	      if (paramBoolean.booleanValue())
	      {
	        localObject = new Intent("android.intent.action.VIEW");
	        ((Intent)localObject).setDataAndType(Uri.fromFile(new File(this.downloadDir, "update.apk")), "application/vnd.android.package-archive");
	        startActivity((Intent)localObject);
	        System.exit(0);
	        finish();
	      }
	      else
	      {
	        localObject = new AlertDialog.Builder(this);
	        ((AlertDialog.Builder)localObject).setTitle(R.string.dialog_error_title).setMessage(R.string.dialog_downfailed_msg);
	        ((AlertDialog.Builder)localObject).setPositiveButton(R.string.dialog_downfailed_btndown, new ContinueClickListener(this))
	        .setNegativeButton(R.string.dialog_downfailed_btnnext, new InitRetryClickListener(this));
	        ((AlertDialog.Builder)localObject).create().show();
	      }
	    }
	    void downloadSplashPic(String paramString)
	    {
	      try
	      {
	        if (paramString.equals("start"))
	        {
	          String str3 = getFilesDir() + "/" + paramString + "_bk" + ".jpg";
	          Log.i("StartActivity", "login_pic_url--" + MyApp.Picaddr);
	          FileDownloader.downloadFile(str3, MyApp.Picaddr);
	          File localFile = new File(getFilesDir() + "/" + paramString + ".jpg");
	          if (localFile.exists())
	          	localFile.delete();
	          new File(str3).renameTo(localFile);
	          MyApp.setTumd5(MyApp.TuMd5);
	        }
	        else if (paramString.equals("exitpic"))
	        {
	          String str1 = getFilesDir() + "/" + paramString + "_bk" + ".jpg";
	          Log.i("StartActivity", "exit_pic_url--" + MyApp.ExitPicaddr);
	          FileDownloader.downloadFile(str1, MyApp.ExitPicaddr);
	          File localFile2 = new File(getFilesDir() + "/" + paramString + ".jpg");
	          if (localFile2.exists())
	        	  localFile2.delete();
	          new File(str1).renameTo(localFile2);
	          MyApp.setExitPicmd5(MyApp.ExitPicMd5);
	        }
	      }
	      catch (IOException localIOException)
	      {
	        Log.e("error", Log.getStackTraceString(localIOException));
	      }
	    }
	    void showDownloadProgressDialog(String paramString, File paramFile)
	    {
	      Log.e("StartActivity", "show download app process bar");
	      DownloadDialog localDownloadDialog = new DownloadDialog(this, paramString, paramFile.getAbsolutePath());
	      localDownloadDialog.setDownloadListener(new ApkInstallProgressListener(this,localDownloadDialog,paramFile));
	      localDownloadDialog.setButton(getText(R.string.cans), new DismissResumeClickListener(this,localDownloadDialog));
	      localDownloadDialog.setCancelable(false);
	      localDownloadDialog.show();
	    }
	    /**
	     * 读取配置文件得到频道接口url
	     */
	    private void initChannelInfo() {
	        keyList= DecodeKey.GetList();
	        String result="";
	        BufferedReader reader = null;
	        try {
	        	reader = new BufferedReader(new InputStreamReader(getAssets().open("channelInfoUrl.txt"))); 
	            while ((result = reader.readLine()) != null) { 
	            	channelInfoUrl=result;
	            } 
	        } catch (Exception e) {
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
	        if(StringUtils.isEmpty(channelInfoUrl))
	        {
	        	channelInfoUrl=MyApp.getChannelInfoUrl();
	        }
	        if(StringUtils.isEmpty(channelInfoUrl))
	        {
	        	showChannelUrlFailedDialog();
	        }else
	        {
	        	MyApp.setChannelInfoUrl(channelInfoUrl);
	        	channelInfoUrl=DecodeKey.StringFromJni(channelInfoUrl,"");
	        	Log.e(TAG, "channel info url: "+channelInfoUrl);
	            loadVersionCode();
	            if(MyApp.getgimiuid().equals("-1")&&MyApp.GetUUID().length()>8)
	            {
	            	new Thread(uidRegisterTask).start();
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
	        PackageInfo localPackageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
	        this.versionCode = localPackageInfo.versionCode;
	      }
	      catch (PackageManager.NameNotFoundException localNameNotFoundException)
	      {
	        this.versionCode = 999;
	        Log.e("error", Log.getStackTraceString(localNameNotFoundException));
	      }
	    }
	    
	    final void refreshLiveData() {
	    	MyApp.dataHelper.insertValidChannels(MyApp.dataHelper.migrateLegacyChannels());
	    }
	    
	    final void startUpdateCheck() {
	    	new UpdateCheckThread(this).start();
	    }
	    
	    final void showUpdateDialog()
	    {
	      AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
	      localBuilder.setTitle(R.string.dialog_update_title).setMessage(this.updateMessage);
	      localBuilder.setPositiveButton(R.string.dialog_update_btnupdate, new ProceedClickListener(this));
	      localBuilder.create().show();
	    }
	    
	    final void downloadUpdate()
	    {
	      this.progressDialog = new ProgressDialog(this);
	      this.progressDialog.setMessage(getText(R.string.dialog_downloading_msg));
	      this.progressDialog.setIndeterminate(false);
	      this.progressDialog.setProgressStyle(1);
	      this.progressDialog.setMax(100);
	      this.progressDialog.setProgress(0);
	      this.progressDialog.show();
	      new ApkDownloadThread(this).start();
	    }
	    
	    final void showNoPackageDialog()
	    {
	      if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
	        this.progressDialog.dismiss();
	      AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
	      localBuilder.setTitle(R.string.dialog_error_title).setMessage(R.string.dialog_downfailed_msg_no_package);
	      localBuilder.setPositiveButton(R.string.dialog_downfailed_btndown, new ReloadClickListener(this));
	      localBuilder.create().show();
	    }
	    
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
	      if (getIntent().getBooleanExtra("AutoBoot", false))
	      {
	        IntentFilter localIntentFilter = new IntentFilter();
	        localIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
	        registerReceiver(new NetworkReceiver(this), localIntentFilter);
	        return;
	      }
	      if (!NetworkUtil.isConnected(this)) {
	      	showWifiSettingDialog();
	        return;
	      }
	      uiHandler.sendEmptyMessage(11);
	      startUpdateCheck();
	    }
	    
	    final void importDpplayTv() {
	        File localFile1 = new File(getFilesDir().getAbsolutePath() + "/dpplay_tv.txt");
	        long l1 = localFile1.lastModified();
	        if ((localFile1.exists()) && (l1 !=MyApp.getDptvtime()))
	        {
	          ArrayList localArrayList = MyApp.parseTxt(localFile1);
	          Log.i("StartActivity","dpplay_tv()");
	          if ((localArrayList != null) && (localArrayList.size() > 0))
	          {
	            ArrayList localArrayList2 = new ArrayList();
	            int k = 0;
	            int m;
	            while (k<localArrayList.size()){
	            	   m=0;
			           String str1=((String[])localArrayList.get(k))[0];
			           String str2=((String[])localArrayList.get(k))[1].replace(";","#");
			           Iterator localObject=localArrayList2.iterator();
			           boolean b=true;
			           while(true){
			        	   boolean hasNext=((Iterator)localObject).hasNext();
			        	   if(hasNext==false)
			        		   break;
			        	   LiveChannelInfo localLiveChannelInfo=(LiveChannelInfo)((Iterator)localObject).next();
				           if(str1.equals(localLiveChannelInfo.vname))
				           {
				        	   b=false;
				        	   m=localArrayList2.indexOf(localLiveChannelInfo);
				        	   break;
				           }
			           }
			           if(b){
			           LiveChannelInfo localObject2=new LiveChannelInfo();
			           ((LiveChannelInfo)localObject2).num=(k+1);
			           ((LiveChannelInfo)localObject2).vid=((LiveChannelInfo)localObject2).num;
			           ((LiveChannelInfo)localObject2).vname=str1;
			           ((LiveChannelInfo)localObject2).liveSources=new String[] {str2};
			           ((LiveChannelInfo)localObject2).tid=(new String[] { "custom02" });
			           ((LiveChannelInfo)localObject2).epgid="custom02";
			           localArrayList2.add(localObject2);
			               }else{
			            	   String[] a=((LiveChannelInfo)localArrayList2.get(m)).liveSources;
			            	   a[0]=(a[0]+"#"+str2);
			            	   ((LiveChannelInfo)localArrayList2.get(m)).liveSources=a;
			               }
			           k=k+1;
	            }
	            ChannelDatabase.getInstance(this).deleteChannelsByTid("custom02");
	            ChannelDatabase.getInstance(this).saveChannels(localArrayList2);
	          }
	          MyApp.setDptvtime(l1);
	        }
	    }
	    final void importMytvChannels() {
	        File localFile1 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/mytv.txt");
	        long l1 = localFile1.lastModified();
	        if ((localFile1.exists()) && (l1 !=MyApp.getMytvtime()))
	        {
	          ArrayList localArrayList = MyApp.parseTxt(localFile1);
	          Log.i("StartActivity","mytv()");
	          if ((localArrayList != null) && (localArrayList.size() > 0))
	          {
	            ArrayList localArrayList2 = new ArrayList();
	            int k = 0;
	            int m;
	            while (k<localArrayList.size()){
	            	   m=0;
			           String str1=((String[])localArrayList.get(k))[0];
			           String str2=((String[])localArrayList.get(k))[1].replace(";","#");
			           Iterator localObject=localArrayList2.iterator();
			           boolean b=true;
			           while(true){
			        	   boolean hasNext=((Iterator)localObject).hasNext();
			        	   if(hasNext==false)
			        		   break;
			        	   LiveChannelInfo localLiveChannelInfo=(LiveChannelInfo)((Iterator)localObject).next();
				           if(str1.equals(localLiveChannelInfo.vname))
				           {
				        	   b=false;
				        	   m=localArrayList2.indexOf(localLiveChannelInfo);
				        	   break;
				           }
			           }
			           if(b){
			           LiveChannelInfo localObject2=new LiveChannelInfo();
			           ((LiveChannelInfo)localObject2).num=(k+20001);
			           ((LiveChannelInfo)localObject2).vid=((LiveChannelInfo)localObject2).num;
			           ((LiveChannelInfo)localObject2).vname=str1;
			           ((LiveChannelInfo)localObject2).liveSources=new String[] {str2};
			           ((LiveChannelInfo)localObject2).tid=(new String[] { "custom01" });
			           ((LiveChannelInfo)localObject2).epgid="custom01";
			           localArrayList2.add(localObject2);
			               }else{
			            	   String[] a=((LiveChannelInfo)localArrayList2.get(m)).liveSources;
			            	   a[0]=(a[0]+"#"+str2);
			            	   ((LiveChannelInfo)localArrayList2.get(m)).liveSources=a;
			               }
			           k=k+1;
	            }
	            ChannelDatabase.getInstance(this).deleteChannelsByTid("custom01");
	            ChannelDatabase.getInstance(this).saveChannels(localArrayList2);
	          }
	          MyApp.setMytvtime(l1);
	        }
	    }
	    
	    final boolean initLiveTypes() {
	        ArrayList localArrayList = new ArrayList();
	        LiveTypeInfo localLiveTypeInfo = new LiveTypeInfo();
	        localLiveTypeInfo.tid="custom01";
	        localLiveTypeInfo.tname="自定义频道";
	        localArrayList.add(localLiveTypeInfo);
	        LiveTypeInfo localLiveTypeInfo2 = new LiveTypeInfo();
	        localLiveTypeInfo2.tid="custom02";
	        localLiveTypeInfo2.tname="我的频道";
	        localArrayList.add(localLiveTypeInfo2);
	        boolean success=true;
	        try {
	            MyApp.dataHelper.saveTypes(localArrayList);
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
	    protected void onCreate(Bundle paramBundle)
	    {
	      super.onCreate(paramBundle);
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
	      uiHandler.removeMessages(9);
	    }
	    
	    @Override
	    protected void onResume()
	    {
	      super.onResume();
	      com.a.b.f.a(this);
	      if (this.pendingUpdateCheck)
	      {
	        Log.e("StartActivity", "send message to check update");
	        uiHandler.sendEmptyMessageDelayed(9, 1000L);
	      }
	    }

	    // Accessors and steps of the other form of the splash flow
	    static Handler getHandler(StartActivity a) { return a.uiHandler; }
	    static boolean canRetry(StartActivity a) { return a.isFirstStart; }
	    static long getRetryDelay(StartActivity a) { return a.checkDelay; }
	    static void onDownloadResult(StartActivity a, Boolean ok, CharSequence msg) { a.onDownloadResult(ok, msg); }
	    static void startUpdateFlow(StartActivity a) { a.downloadUpdate(); }
	    static String getNewUpdateTime(StartActivity a) { return a.newUpdateTime; }
	    static boolean isUseBackup(StartActivity a) { return a.useBackup; }
	    static ProgressDialog getDownloadDialog(StartActivity a) { return a.progressDialog; }

	    /**
	     * The first address in assets/channelInfoUrl.txt, decoded as initChannelInfo decodes the
	     * main one (the last).
	     */
	    static String getBackupUrl(StartActivity a)
	    {
	      if (a.backupUrl == null)
	      {
	        a.backupUrl = "";
	        try
	        {
	          BufferedReader reader = new BufferedReader(new InputStreamReader(a.getAssets().open("channelInfoUrl.txt")));
	          String line = reader.readLine();
	          reader.close();
	          if (!StringUtils.isEmpty(line))
	            a.backupUrl = DecodeKey.StringFromJni(line, "");
	        }
	        catch (IOException localIOException)
	        {
	          Log.e(TAG, Log.getStackTraceString(localIOException));
	        }
	      }
	      return a.backupUrl;
	    }

	    void useBackupServer(String url)
	    {
	      this.useBackup = true;
	      this.channelInfoUrl = url;
	    }

	    static void createDownloadDialog(StartActivity a, String url)
	    {
	      a.progressDialog = new ProgressDialog(a);
	      a.progressDialog.setMessage(a.getText(R.string.dialog_downloading_msg));
	      a.progressDialog.setProgressStyle(1);
	      a.progressDialog.setMax(100);
	      a.progressDialog.show();
	    }

	    void notifyState(String state, int size)
	    {
	      sendBroadcast(new Intent(ACTION_DOWNLOAD_STATE).putExtra(EXTRA_STATE, state).putExtra("size", size));
	    }

	    void downloadData(String url)
	    {
	      this.downloadedFile = new File(getFilesDir(), url.substring(url.lastIndexOf("/") + 1));
	      this.progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
	      FileUtils.execute(new FileTaskRunnable(this, url, this.downloadedFile));
	    }

	    /**
	     * Runs on a worker thread. progressBar's max is the size, and the progress states carry the
	     * bytes read; the last one goes out once the file is closed. With no size known, the end is
	     * STATE_FINISHED.
	     */
	    static void startDownload(StartActivity a, String url, File file)
	    {
	      try
	      {
	        URLConnection con = new URL(url).openConnection();
	        int length = con.getContentLength();
	        a.progressBar.setMax(length);
	        InputStream is = con.getInputStream();
	        FileOutputStream fos = new FileOutputStream(file);
	        byte[] buf = new byte[1024];
	        int ch, size = 0;
	        while ((ch = is.read(buf)) > 0)
	        {
	          fos.write(buf, 0, ch);
	          size += ch;
	          if (size < length)
	            a.notifyState(STATE_PROGRESS, size);
	        }
	        fos.close();
	        is.close();
	        a.notifyState(length > 0 ? STATE_PROGRESS : STATE_FINISHED, size);
	      }
	      catch (Exception localException)
	      {
	        Log.e("error", Log.getStackTraceString(localException));
	        a.notifyState(STATE_FAILED, 0);
	      }
	    }
}

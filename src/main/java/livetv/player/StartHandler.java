/*
 * Bound to the thread that creates it, this handler turns the numbered messages posted by the
 * startup threads into UI work on StartActivity. The usual path is 1 (start the loader thread),
 * then 7 (bound-list fetch or skip), then 0 (launch the player activity). Messages 11 to 16 mostly
 * change the status text, while 2 to 5, 8 to 10 and 17 drive the update and recommendation
 * dialogs. Each handled message logs how long it took.
 */
package livetv.player;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.http.MyApp;
import hdp.javabean.AppInfo;
import hdp.javabean.LiveChannelInfo;

import hvjit.aob.R;

class StartHandler extends Handler {
  final StartActivity activity;

  StartHandler(StartActivity startActivity) {
    activity = startActivity;
  }

  @Override
  @SuppressWarnings("deprecation")
  public void handleMessage(Message msg) {
    long startTime = System.currentTimeMillis();
    switch (msg.what) {
      case 10:
        activity.showNoPackageDialog();
        break;
      case 6:
        // A first-run failure (6) is shown by posting 15, which turns the status text orange with
        // the network error.
        activity.uiHandler.sendEmptyMessage(15);
        break;
      case 2:
        // The message carries no value, so the bar shows whatever ApkDownloadThread last wrote
        // into downloadProgress when this message is handled.
        activity.updateProgress(activity.downloadProgress);
        break;
      case 5:
        activity.showUpdateDialog();
        break;
      case 3:
        // Message 3 carries the exception text in obj, so obj must be non-null here.
        activity.onDownloadResult(false, msg.obj.toString());
        break;
      case 4:
        activity.onDownloadResult(true, "");
        break;
      case 8:
        Log.e("StartActivity", "handler handle recommend app");
        // UpdateCheckThread posts 8 with the recommended app in obj and then waits until
        // recommendDone is set, which message 9 also does.
        AppInfo.NetApp app = (AppInfo.NetApp) msg.obj;
        activity.showDownloadAppDialog(app);
        break;
      case 9:
        activity.recommendDone = true;
        break;
      case 0: {
        activity.uiHandler.sendEmptyMessage(16);
        // backPressed stops a second launch when message 0 arrives more than once, for example
        // from both ChannelInfoLoader and BangListTask. Later 0 messages return early and skip the
        // timing log.
        if (!activity.backPressed) {
          activity.backPressed = true;
          Intent i = new Intent();
          String channelurl = activity.getIntent().getStringExtra("ChannelUrl");
          int channelnum = activity.getIntent().getIntExtra("ChannelNum",-1);
          // A ChannelUrl extra from the launching intent plays that URL as channel "other" with
          // vid 0; otherwise the saved default channel is used, with ChannelNum -1 when that extra
          // is absent.
          if (null != channelurl) {
            MyApp.dataHelper.setOtherChannel(channelurl);
            i.putExtra("vid", 0);
            i.putExtra("tid", "other");
          } else {
            i.putExtra("ChannelNum", channelnum);
            i.putExtra("vid", MyApp.getMychannelInfovid());
            i.putExtra("tid", MyApp.getMychannelInfotid());
          }
          // SOFT decoding uses LivePlayerS. When getVitamioStatic is false, the player is
          // restarted through PlayerMenuPopup instead, and this activity is not finished here.
          if (MyApp.getJiemaType().equals("SOFT")) {
        	  i.setClass(activity, LivePlayerS.class);
        	  if(!MyApp.getVitamioStatic()){
        		  PlayerMenuPopup menuPopup = new PlayerMenuPopup(activity);
        		  // the restart after the library download plays the start channel
        		  LiveChannelInfo start = new LiveChannelInfo();
        		  start.vid = i.getIntExtra("vid", 1);
        		  start.tid = new String[] { i.getStringExtra("tid") };
        		  menuPopup.setChannelInfo(start);
                menuPopup.restartPlayer();
        	  }else{
		          activity.startActivity(i);
		          activity.finish();
	  		  }
          } else {
	          i.setClass(activity, LivePlayer.class);
	          activity.startActivity(i);
	          activity.finish();
          }
        } else {
          return;
        }
        break;
      }
      case 7: {
        // The bound-list fetch runs only when a uid is stored (not "-1") and the UUID is longer
        // than 8 characters. BangListTask then posts 0 itself, so this branch posts nothing.
        if (!MyApp.getgimiuid().equals("-1")&&MyApp.GetUUID().length()>8) {
          Thread bindListThread = new Thread(activity.bindListTask);
          bindListThread.start();
        } else {
          if (activity.isFirstStart) {
            activity.uiHandler.sendEmptyMessageDelayed(0, activity.checkDelay);
          } else {
            activity.uiHandler.sendEmptyMessage(0);
          }
        }
        break;
      }
      case 1: {
        // Both branches post 14 and start startupTask. Only the first run also reads the Wi-Fi
        // MAC, stores the system "uuid" setting and refreshes live data before the loader starts.
        if (MyApp.getIsfirst()) {
          activity.uiHandler.sendEmptyMessage(14);
          MyApp.getWifiMacAddress(activity);
          Log.i("StartActivity","macadress--"+MyApp.getmacAddress());
          MyApp.SetUUID(android.provider.Settings.System.getString(activity.getContentResolver(), "uuid"));
          // isFirstStart is cleared before the loader thread starts, so the 0 messages that thread
          // posts are sent without the checkDelay.
          activity.isFirstStart = false;
          activity.refreshLiveData();
          Thread loaderThread = new Thread(activity.startupTask);
          loaderThread.start();
        } else {
    	  activity.uiHandler.sendEmptyMessage(14);
          activity.isFirstStart = false;
          Thread loaderThread = new Thread(activity.startupTask);
          loaderThread.start();
        }
        break;
      }
      case 12:
        activity.loadTv.setText("正在检查数据更新···");
        break;
      case 13:
        activity.loadTv.setText("正在导入自定义节目列表···");
        break;
      case 14:
        activity.loadTv.setText("正在获取频道更新···");
        break;
      case 15:
        activity.loadTv.setTextColor(activity.getResources().getColor(R.color.orange));
        activity.loadTv.setText("初始化失败,请检查网络!");
        break;
      case 16:
        activity.loadTv.setText("启动完成！即将播放！");
        break;
      case 17:
        activity.showFirstGetCatchDialog();
        break;
      case 11:
        activity.loadTv.setText("正在启动···");
        break;
    }

    long endTime = System.currentTimeMillis();
    Log.d("connor", "StartActivity handler: " + msg.what + " time: " + (endTime - startTime));
  }
}

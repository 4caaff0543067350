/*
 * Runs the startup sequence on the thread that owns this handler, keyed by msg.what. Background
 * tasks such as the channel load, the bind list and the update download post codes here, and each
 * case updates the status text, shows a dialog, starts the next task or finishes startup. Code 1
 * decides whether channel data must be refetched, 7 decides whether to fetch the bind list, and 0
 * builds the launch intent. Code 0 then either starts LivePlayerNew or hands off to the splash
 * download. Each call's run time is logged under the tracer tag.
 */
package livetv.player;

import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

import app.http.MyApp;
import hdp.javabean.AppInfo.NetApp;
import app.util.FileUtils;

import hvjit.aob.R;

class StartHandler2 extends Handler {

    final StartActivity activity;

    StartHandler2(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        long start = System.currentTimeMillis();
        switch (msg.what) {
            case 0:
                // The completion text (16) is posted before the guard, so it appears on every
                // message 0. The backPressed flag makes the rest run once, even when several 0s
                // arrive from retries and the countdown.
                StartActivity.getHandler(activity).sendEmptyMessage(16);
                if (activity.backPressed)
                    return;
                activity.backPressed = true;
                String url = activity.getIntent().getStringExtra("ChannelUrl");
                int channelNum = activity.getIntent().getIntExtra("ChannelNum", -1);
                // Once the update check has run, the channel number is forced to 1, overriding any
                // ChannelNum extra.
                if (StartActivity.isUpdateChecked)
                    channelNum = 1;

                // A ChannelUrl extra wins and is stored as the "other" channel with vid 0.
                // Otherwise a saved tid of share, or one starting with custom, opens at channel 1.
                // Any other tid uses channelNum, which is -1 when no extra was given and no update
                // check ran.
                if(url != null) {
                    MyApp.dataHelper.setOtherChannel(url);
                    activity.launchIntent.putExtra("vid", 0);
                    activity.launchIntent.putExtra("tid", "other");
                } else if ("share".equals(MyApp.getMychannelInfotid())
                        || MyApp.getMychannelInfotid().startsWith("custom")) {
                    activity.launchIntent.putExtra("ChannelNum", 1);
                    activity.launchIntent.putExtra("vid", MyApp.getMychannelInfovid());
                    activity.launchIntent.putExtra("tid", MyApp.getMychannelInfotid());
                } else {
                    activity.launchIntent.putExtra("ChannelNum", channelNum);
                    activity.launchIntent.putExtra("vid", MyApp.getMychannelInfovid());
                    activity.launchIntent.putExtra("tid", MyApp.getMychannelInfotid());
                }

                // Without a splash picture the player starts at once. With one, the download is
                // started only once through the redirect handler, and DownloadProgressReceiver
                // launches the player when it ends.
                if (activity.splashPicUrl == null) {
                    MyApp.iniCodeLetv();
                    activity.launchIntent.setClass(activity, LivePlayerNew.class);
                    activity.launchIntent.putExtra(StartActivity.EXTRA_FROM_START, true);
                    activity.startActivity(activity.launchIntent);
                    activity.finish();
                } else if (!activity.downloadStarted) {
                    activity.downloadStarted = true;
                    activity.redirectHandler.obtainMessage(1).sendToTarget();
                }
                break;
            case 1:
                // On first run it reads the device identifiers, refreshes the data and runs
                // startupTask. Later runs refetch only when the server's update time is known and
                // differs from the stored one, e.g. stored A and new B refetches. An equal or null
                // time skips to message 7.
                if (MyApp.getIsfirst()) {
                    StartActivity.getHandler(activity).sendEmptyMessage(14);
                    MyApp.getWifiMacAddress(activity);
                    MyApp.SetUUID(Settings.System.getString(activity.getContentResolver(), "uuid"));
                    activity.isFirstStart = false;
                    activity.refreshLiveData();
                    FileUtils.execute(activity.startupTask);
                } else {
                    String last = MyApp.getCanListTime();
                    String newTime = StartActivity.getNewUpdateTime(activity);
                    System.out.println("last--time-->" + last);
                    System.out.println("newuptime--time-->" + newTime);
                    if (StartActivity.getNewUpdateTime(activity) != null
                            && !MyApp.getCanListTime().equals(StartActivity.getNewUpdateTime(activity))) {
                        StartActivity.getHandler(activity).sendEmptyMessage(14);
                        activity.isFirstStart = false;
                        FileUtils.execute(activity.startupTask);
                        System.out.println("----更新节目源－－－－》");
                    } else {
                        StartActivity.getHandler(activity).sendEmptyMessage(7);
                    }
                }
                break;
            case 2:
                // Progress relayed from ApkDownloadThread2, which stores the percentage in
                // downloadProgress before posting 2.
                activity.updateProgress(activity.downloadProgress);
                break;
            // Codes 3, 4 and 10 are the update download's outcomes: I/O or URL failure, success,
            // and a 404 after which the URL was rewritten.
            case 3:
                StartActivity.onDownloadResult(activity, false, activity.getString(R.string.dialog_downfailed_msg_no_package));
                break;
            case 4:
                StartActivity.onDownloadResult(activity, true, "");
                break;
            case 5:
                activity.showNoPackageDialog();
                break;
            case 6:
                // Code 6 only forwards to 15, the red failure text.
                StartActivity.getHandler(activity).sendEmptyMessage(15);
                break;
            case 7:
                // The bind list is fetched only when the bind check stored a uid other than "-1"
                // and the UUID is longer than 8 characters. Otherwise startup goes straight to
                // message 0, delayed when canRetry allows. BangListRunnable also ends in message
                // 0.
                if (!MyApp.getgimiuid().equals("-1")
                        && MyApp.GetUUID().length() > 8) {
                    FileUtils.execute(activity.bindListTask);
                } else {
                    if (StartActivity.canRetry(activity))
                        StartActivity.getHandler(activity).sendEmptyMessageDelayed(0, StartActivity.getRetryDelay(activity));
                    else
                        StartActivity.getHandler(activity).sendEmptyMessage(0);
                }
                break;
            case 8:
                // For code 8, msg.obj must be a NetApp or the cast throws.
                NetApp app = (NetApp) msg.obj;
                activity.showDownloadAppDialog(app);
                break;
            case 9:
                // Code 9 has the same effect as ConfirmClickListener.
                activity.recommendDone = true;
                break;
            case 10:
                StartActivity.onDownloadResult(activity, false, activity.getString(R.string.dialog_downfailed_again));
                break;
            case 11:
                // Codes 11 to 16 and 18 only change the status line. Only 15 sets a colour, and no
                // case here resets it, so later texts stay red.
                activity.loadTv.setText("正在启动···");
                break;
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
                activity.loadTv.setTextColor(activity.getResources().getColor(R.color.red));
                activity.loadTv.setText("初始化失败,请检查网络!");
                break;
            case 16:
                activity.loadTv.setText("启动完成！即将播放！");
                break;
            case 17:
               activity.showFirstGetCatchDialog();
                break;
            case 18:
                activity.loadTv.setText("正在获取节目预告信息···");
                break;
        }
        // The logged duration covers only this handler call, not the background tasks it starts.
        long end = System.currentTimeMillis();
        Log.d("tracer","StartActivity handler: " + msg.what + " time: " + (end - start));
    }
}

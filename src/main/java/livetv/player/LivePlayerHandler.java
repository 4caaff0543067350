/*
 * Steers LivePlayer by message code, sharing state through its fields (currentChannel, playUrl,
 * isP2p, callbackSourceIndex) and the static LivePlayer.sStarted flag. A channel arrives with 0,
 * which records history and may send 7. Message 7 picks a source, shows the EPG bar and arms
 * sourceCheckTask and decodeSwitchTask. Message 5 plays the resolved URL, 9 moves on to the next
 * source or channel, 11 tracks buffering, and 13 plays the source in lastSource. Messages 30 to 34
 * drive the download progress bar and the installer.
 */
package livetv.player;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.http.MyApp;
import hdp.javabean.LiveChannelInfo;

import app.util.StringUtils2;

import hvjit.aob.R;

import java.io.File;

// --- Handler: receives messages from background tasks on the UI thread. ---
// Handles channel loading, source switching, buffering UI, and APK download UI.
class LivePlayerHandler extends Handler {
    final LivePlayer player;

    LivePlayerHandler(LivePlayer player) {
        this.player = player;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // msg.obj must be a LiveChannelInfo; its first tid and its vid locate it in the
                // channel list.
                player.currentChannel = (LiveChannelInfo) msg.obj;
                player.loadChannelList(player.currentChannel.tid[0], player.currentChannel.vid);

                // backnumlist holds recent channel numbers shared through MyApp. After the add,
                // the second-to-last entry becomes callbackBackNum, and the list is trimmed once
                // it exceeds two. For example, [3, 7] plus 9 gives back number 7 and the list [7,
                // 9].
                MyApp.backnumlist.add(player.currentChannel.num);

                if (MyApp.backnumlist.size() > 1) {
                    player.callbackBackNum = MyApp.backnumlist.get(MyApp.backnumlist.size() - 2);
                    if (MyApp.backnumlist.size() > 2) {
                        MyApp.backnumlist.remove(0);
                    }
                }
                // Playback restarts through 7 only outside rewind mode and only when the channel
                // differs from the previous one. Rearming AUTO_CHANGE_ENCODE_MODEL lets the
                // timeout path fall back to the other decoder once.
                if (LivePlayer.sStarted == true) {

                } else if (player.currentChannel.num == player.callbackBackNum) {

                } else {
                    MyApp.AUTO_CHANGE_ENCODE_MODEL = true;
                    player.handler.sendEmptyMessage(7);
                }
                break;
            case 5:
                // If resolveP2pPath yields an empty URL and isP2p is false, decodeSwitchTask is
                // rescheduled for 300 ms and nothing plays. A P2P path goes to the view even when
                // it is empty.
                player.playUrl = player.resolveP2pPath(player.playUrl);
                Log.e("test", "live url: " + player.playUrl);
                if (StringUtils2.isEmpty(player.playUrl) && !player.isP2p) {
                    player.handler.removeCallbacks(player.decodeSwitchTask);
                    player.handler.postDelayed(player.decodeSwitchTask, 300);
                } else {
                    player.vv.setVideoPath(player.playUrl);
                }
                break;
            case 7:
                player.stopPlayback();

                // leave rewind mode
                if (LivePlayer.sStarted) {
                    LivePlayer.sStarted = false;
                    if (player.mTipText.getParent() != null) {
                        player.wm.removeView(player.mTipText);
                    }
                }

                // Channels with a vid strictly between 4500 and 4600 show the name label and
                // background image; all other channels hide both.
                if (player.currentChannel.vid > 4500 && player.currentChannel.vid < 4600) {
                    Log.i(player.tag, "true!");
                    player.channelNameText.setText("您正在收听的是：" + player.currentChannel.vname);
                    player.channelNameText.setVisibility(View.VISIBLE);
                    player.mBgImageView.setVisibility(View.VISIBLE);
                } else {
                    Log.i(player.tag, "false!");
                    player.channelNameText.setVisibility(View.INVISIBLE);
                    player.mBgImageView.setVisibility(View.INVISIBLE);
                }

                // which source will play
                player.callbackSourceIndex = player.currentChannel.lastSource;
                // A stored lastSource that is out of range, e.g. 3 on a channel with 3 sources, is
                // reset to 0 both in memory and through dataHelper.
                if (player.callbackSourceIndex >= player.currentChannel.getSourceNum()) {
                    MyApp.dataHelper.resetLastSource(player.currentChannel);
                    player.currentChannel.lastSource = 0;
                    player.callbackSourceIndex = 0;
                }

                player.playUrl = player.currentChannel.getSourceUrl(player.callbackSourceIndex);
                // An empty source URL skips the EPG bar and sourceCheckTask, but decodeSwitchTask
                // is still armed so that the timeout path runs.
                if (!StringUtils2.isEmpty(player.playUrl)) {
                    player.epgView.updateChannel(player.currentChannel);
                    player.epgView.show();

                    // The jump to the intent's ChannelNum happens once per activity, because
                    // isReady stays true after it.
                    if (player.getIntent().getIntExtra("ChannelNum", -1) != -1 && player.isReady == false) {
                        player.jumpToChannel(player.getIntent().getIntExtra("ChannelNum", -1));
                        player.isReady = true;
                        player.marqueeText.setVisibility(View.GONE);
                    }
                    // armed after a start-up jump too: an unknown number, or this channel's own, sends no message 7
                    player.handler.removeCallbacks(player.sourceCheckTask);
                    player.handler.removeCallbacks(player.decodeSwitchTask);
                    player.vv.stopVideo();
                    // sourceCheckTask runs after 300 ms. decodeSwitchTask fires after getTimeout
                    // seconds, e.g. 15 gives 15000 ms, unless message 11 cancels or re-arms it
                    // first.
                    player.handler.postDelayed(player.sourceCheckTask, 300);
                    player.handler.postDelayed(player.decodeSwitchTask, MyApp.getTimeout(player.isP2p) * 1000);
                } else {
                    player.handler.removeCallbacks(player.sourceCheckTask);
                    player.handler.removeCallbacks(player.decodeSwitchTask);
                    player.handler.postDelayed(player.decodeSwitchTask, MyApp.getTimeout(player.isP2p) * 1000);
                }
                break;
            case 8:
                // In rewind mode, 8 advances lastSource and replays through 13; otherwise it only
                // stops a video that is playing.
                if (LivePlayer.sStarted) {
                    player.currentChannel.lastSource++;
                    player.handler.sendEmptyMessage(13);
                } else {
                    if (player.vv.isPlaying()) {
                        player.vv.stopVideo();
                    }
                }
                break;

            // playback did not start: try the next source, or the next channel when none is left
            case 9:
                if (LivePlayer.sStarted == false) {
                    // Sources are numbered 0 to n-1. With 3 sources, lastSource 2 moves to the
                    // next channel, while lastSource 1 tries the next source. A channel with one
                    // or no source always moves on.
                    if (player.currentChannel.getSourceNum() <= 1) {
                        Toast.makeText(player, R.string.kanqita, Toast.LENGTH_LONG).show();
                        player.switchChannel(1);
                    } else {
                        // if is last resolution, switch to next channel
                        if (player.currentChannel.lastSource + 1 == player.currentChannel.getSourceNum()) {
                            Toast.makeText(player, R.string.kanqita, Toast.LENGTH_LONG).show();
                            player.switchChannel(1);
                        } else {
                            Toast.makeText(player, R.string.changsm, Toast.LENGTH_SHORT).show();
                            // if there's more resolutions, switch to it
                            player.switchSource(1);
                        }
                    }
                }
                break;
            case 10:
                if (player.mTipText.getParent() != null) {
                    player.wm.removeView(player.mTipText);
                }
                break;
            case 11:
                // arg1 0 ends buffering and cancels the timeout, arg1 1 shows the overlay and
                // restarts the full timeout, and arg1 2 only hides the overlay and leaves any
                // pending timer. The getParent checks stop the window manager from adding or
                // removing the bar twice.
                if (msg.arg1 == 0) {
                    if (player.mProgressBar.getParent() != null) {
                        player.wm.removeView(player.mProgressBar);
                    }
                    player.handler.removeCallbacks(player.decodeSwitchTask);
                } else if (msg.arg1 == 1) {
                    if (player.mProgressBar.getParent() == null) {
                        player.wm.addView(player.mProgressBar, player.bufParams);
                    }
                    player.handler.removeCallbacks(player.decodeSwitchTask);
                    player.handler.postDelayed(player.decodeSwitchTask, MyApp.getTimeout(player.isP2p) * 1000);
                } else if (msg.arg1 == 2) {
                    if (player.mProgressBar.getParent() != null) {
                        player.wm.removeView(player.mProgressBar);
                    }
                }
                break;
            case 13:
                if (player.getWindow() != null) {
                    player.epgView.setState(0);
                    player.epgView.show();
                }
                // The label shows the d string plus the 1-based source and the total, e.g.
                // lastSource 1 of 3 reads 2/3.
                player.epgView.setSource(player.getText(R.string.d).toString() + (player.currentChannel.lastSource + 1) + "/"
                        + player.currentChannel.getSourceNum());
                player.playUrl = player.currentChannel.getSourceUrl(player.currentChannel.lastSource);

                // Posted rather than run directly, so playback starts after this message returns.
                player.handler.post(player.videoStartTask);
                break;
            case 20:
                player.marqueeText.setVisibility(View.GONE);
                break;
            case 30:
                player.exitProgress.setVisibility(View.VISIBLE);
                break;
            case 31:
                player.exitProgress.setProgress(msg.arg1);
                break;
            case 32:
                player.exitProgress.setVisibility(View.GONE);
                break;
            case 33:
                // A failed download also removes any partial file left on disk.
                Toast.makeText(player, "下载失败", Toast.LENGTH_LONG).show();
                player.deleteDownloadedApp();
                break;
            case 34:
                // Opens the saved file with the package archive MIME type. NEW_TASK starts the
                // viewer as its own task.
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(new File(MyApp.app_save_adress, MyApp.appname)),
                        "application/vnd.android.package-archive");
                player.startActivity(intent);
                break;
        }
    }
}

/*
 * Steers LivePlayerS by message code, sharing state through its fields (currentChannel, streamUrl,
 * isP2p, startSource) and the static LivePlayerS.sStarted flag. A channel arrives with 0, which
 * records history and then either hands off to LivePlayer in AUTO decoder mode or sends 7. Message
 * 7 picks a source, shows the control bar and arms sourceCheckTask and decodeSwitchTask. Message 5
 * plays the resolved URL, 9 moves on to the next source or channel, 11 tracks buffering, and 13
 * plays the source in lastSource. Messages 30 to 34 drive the download progress bar and the
 * installer.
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
class LivePlayerSHandler extends Handler {
    final LivePlayerS player;

    LivePlayerSHandler(LivePlayerS player) {
        this.player = player;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // msg.obj must be a LiveChannelInfo; its first tid and its vid locate it in the
                // channel list.
                player.currentChannel = (LiveChannelInfo) msg.obj;
                player.locateChannel(player.currentChannel.tid[0], player.currentChannel.vid);

                // backnumlist is the history list shared through MyApp with LivePlayer. For
                // example, [3, 7] plus 9 sets backChannelId to 7 and trims the list to [7, 9].
                MyApp.backnumlist.add(player.currentChannel.num);

                if (MyApp.backnumlist.size() > 1) {
                    player.backChannelId = MyApp.backnumlist.get(MyApp.backnumlist.size() - 2);
                    if (MyApp.backnumlist.size() > 2) {
                        MyApp.backnumlist.remove(0);
                    }
                }
                // Nothing is restarted in rewind mode or when the channel equals the previous one.
                if (LivePlayerS.sStarted == true) {

                } else if (player.currentChannel.num == player.backChannelId) {

                } else {
                    // setting initial jiema decoder
                    MyApp.AUTO_CHANGE_ENCODE_MODEL = true;

                    // in AUTO mode the channel is played in LivePlayer instead
                    if ("AUTO".equals(MyApp.getJiemaType())) {
                        // The handoff carries vid, the first tid and the back number, so
                        // LivePlayer can locate the same channel. This activity then finishes.
                        Intent intent = new Intent();
                        intent.putExtra("vid", player.currentChannel.vid);
                        intent.putExtra("tid", player.currentChannel.tid[0]);
                        intent.putExtra("backNum", player.backChannelId);
                        intent.setClass(player, LivePlayer.class);
                        player.startActivity(intent);

                        player.finish();
                    } else {
                        player.handler.sendEmptyMessage(7);
                    }
                }
                break;
            case 5:
                // The URL passes through resolveP2pPath before any check is made.
                player.streamUrl = player.resolveP2pPath(player.streamUrl);

                // The view gets the URL when it is non-empty or isP2p is set. Otherwise
                // decodeSwitchTask is rescheduled for 300 ms and nothing plays.
                if (!StringUtils2.isEmpty(player.streamUrl) || player.isP2p) {
                    // Start playing
                    player.playerView.setVideoPath(player.streamUrl);
                } else {
                    player.handler.removeCallbacks(player.decodeSwitchTask);
                    player.handler.postDelayed(player.decodeSwitchTask, 300);
                    break;
                }

                break;
            case 7:
                player.stopPlayback();

                // leave rewind mode
                if (LivePlayerS.sStarted) {
                    LivePlayerS.sStarted = false;
                    if (player.tipView.getParent() != null) {
                        player.windowManager.removeView(player.tipView);
                    }
                }

                // Channels with a vid strictly between 4500 and 4600 show the name label and
                // image; all other channels hide both.
                if (player.currentChannel.vid > 4500 && player.currentChannel.vid < 4600) {
                    player.radioText.setText("您正在收听的是：" + player.currentChannel.vname);
                    player.radioText.setVisibility(View.VISIBLE);
                    player.radioImage.setVisibility(View.VISIBLE);
                } else {
                    player.radioText.setVisibility(View.INVISIBLE);
                    player.radioImage.setVisibility(View.INVISIBLE);
                }

                // which source will play
                player.startSource = player.currentChannel.lastSource;
                // A stored lastSource that is out of range, e.g. 3 on a channel with 3 sources, is
                // reset to 0 both in memory and through dataHelper.
                if (player.startSource >= player.currentChannel.getSourceNum()) {
                    MyApp.dataHelper.resetLastSource(player.currentChannel);
                    player.currentChannel.lastSource = 0;
                    player.startSource = 0;
                }

                player.streamUrl = player.currentChannel.getSourceUrl(player.startSource);
                // Only a non-empty URL leads to the control bar and the source check.
                if (!StringUtils2.isEmpty(player.streamUrl)) {
                    // if source available, then show info bar.
                    player.controlBar.updateChannel(player.currentChannel);
                    Log.e("devlog", "update channel info and show control");
                    player.controlBar.show();
                    Log.e("devlog", "update channel info and show control finished");
                    // The one-time jump to the intent's ChannelNum arms neither sourceCheckTask
                    // nor decodeSwitchTask here. They are armed only in the branch where no jump
                    // happens.
                    if (player.getIntent().getIntExtra("ChannelNum", -1) != -1 && player.isFromSourceArray == false) {
                        player.jumpToChannel(player.getIntent().getIntExtra("ChannelNum", -1));
                        player.isFromSourceArray = true;
                        player.titleView.setVisibility(View.GONE);
                    } else {
                        player.handler.removeCallbacks(player.sourceCheckTask);
                        player.handler.removeCallbacks(player.decodeSwitchTask);
                        player.playerView.stopPlayback();
                        player.handler.postDelayed(player.sourceCheckTask, 300);
                        // sourceCheckTask runs after 300 ms. decodeSwitchTask fires after
                        // getTimeout seconds, e.g. 15 gives 15000 ms, unless message 11 cancels or
                        // re-arms it.
                        player.handler.postDelayed(player.decodeSwitchTask, MyApp.getTimeout(player.isP2p) * 1000);
                    }
                } else {
                    // no source: only schedule the retry
                    player.handler.removeCallbacks(player.sourceCheckTask);
                    player.handler.removeCallbacks(player.decodeSwitchTask);
                    player.handler.postDelayed(player.decodeSwitchTask, MyApp.getTimeout(player.isP2p) * 1000);
                }
                break;
            case 8:
                // In rewind mode, 8 advances lastSource and replays through 13; otherwise it only
                // stops a view that is playing.
                if (LivePlayerS.sStarted) {
                    player.currentChannel.lastSource++;
                    player.handler.sendEmptyMessage(13);
                } else {
                    if (player.playerView.isPlaying()) {
                        player.playerView.stopPlayback();
                    }
                }
                break;

            // playback did not start: try the next source, or the next channel when none is left
            case 9:
                if (LivePlayerS.sStarted == false) {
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
                if (player.tipView.getParent() != null) {
                    player.windowManager.removeView(player.tipView);
                }
                break;
            case 11:
                // arg1 0 ends buffering and cancels the timeout, arg1 1 shows the overlay and
                // restarts the full timeout, and arg1 2 only hides the overlay. The getParent
                // checks stop the window manager from adding or removing the bar twice.
                if (msg.arg1 == 0) {
                    if (player.bufferProgressBar.getParent() != null) {
                        player.windowManager.removeView(player.bufferProgressBar);
                    }
                    player.handler.removeCallbacks(player.decodeSwitchTask);
                } else if (msg.arg1 == 1) {
                    if (player.bufferProgressBar.getParent() == null) {
                        player.windowManager.addView(player.bufferProgressBar, player.bufferLayoutParams);
                    }
                    player.handler.removeCallbacks(player.decodeSwitchTask);
                    player.handler.postDelayed(player.decodeSwitchTask, MyApp.getTimeout(player.isP2p) * 1000);
                } else if (msg.arg1 == 2) {
                    if (player.bufferProgressBar.getParent() != null) {
                        player.windowManager.removeView(player.bufferProgressBar);
                    }
                }
                break;
            case 13:
                // The control bar is shown only while the activity still has a window; the source
                // label and URL are updated either way.
                if (player.getWindow() != null) {
                    player.controlBar.setState(0);

                    player.controlBar.show();
                }

                // The label shows the d string plus the 1-based source and the total, e.g.
                // lastSource 1 of 3 reads 2/3.
                player.controlBar.setSource(player.getText(R.string.d).toString() + (player.currentChannel.lastSource + 1) + "/" + player.currentChannel.getSourceNum());
                player.streamUrl = player.currentChannel.getSourceUrl(player.currentChannel.lastSource);

                // Posted rather than run directly, so playback starts after this message returns.
                player.handler.post(player.videoStartTask);
                break;
            case 20:
                player.titleView.setVisibility(View.GONE);
                break;
            case 30:
                player.exitProgressBar.setVisibility(View.VISIBLE);
                break;
            case 31:
                player.exitProgressBar.setProgress(msg.arg1);
                break;
            case 32:
                player.exitProgressBar.setVisibility(View.GONE);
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

/*
 * Turns media player event codes into actions on the video layout, on the handler's thread. Error
 * and completion codes lead to onPlaybackError, with the shared playTime timestamp keeping repeats
 * within one second from firing again. Start and prepared codes clear the loading status unless
 * the player manages loading itself, and the buffering codes show or hide a buffering status. Code
 * 5013 retries a single-source channel once before it takes the error path. Messages are ignored
 * once the weakly held target has been collected.
 */
package livetv.player;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import hdp.config.AuthManager;
import app.http.MyApp;
import app.util.ToastUtil;

import java.lang.ref.WeakReference;

/**
 * Vitamio 异步消息处理
 */
class MediaEventHandler extends Handler {

    /**
     * Only checks whether the target is still alive; the work itself goes through the strong
     * layout field.
     */
    private final WeakReference<VideoViewLayout> layoutRef;

    final VideoViewLayout layout;

    /**
     * The two arguments can differ: weakTarget only decides whether a message is still handled.
     */
    public MediaEventHandler(VideoViewLayout layout, VideoViewLayout weakTarget) {
        this.layout = layout;
        this.layoutRef = new WeakReference<>(weakTarget);
    }

    @Override
    public void handleMessage(Message msg) {
        // This local shadows the field, so a bare layout below means the weak target and
        // this.layout means the field.
        VideoViewLayout layout = layoutRef.get();
        if (layout == null) {
            return;
        }
        switch (msg.what) {
            case 5007:
            case 5009:
            case 5011:
            case 5012:
                Log.i("VideoViewLayout", "MEDIA_PLAYER_ERROR");
                // Debounce: with an error handled at 10 000 ms, another at 10 400 ms is dropped
                // (400 < 1000) and one at 11 200 ms is handled.
                if (this.layout.playTime > 0 && (System.currentTimeMillis() - this.layout.playTime < 1000)) {
                    break;
                }
                // The timestamp moves even when the window is hidden, so a hidden error still
                // opens the one-second window.
                this.layout.playTime = System.currentTimeMillis();
                if (this.layout.getWindowVisibility() == View.VISIBLE) {
                    this.layout.onPlaybackError();
                }
                break;
            case 5003:
                Log.i("VideoViewLayout", "MEDIA_PLAYER_COMPLETED");
                // A completion within a second of the last handled error is ignored, and it does
                // not move playTime. With playTime still 0, the difference is huge, so the
                // completion is handled.
                if (System.currentTimeMillis() - this.layout.playTime < 1000) {
                    break;
                }
                if (this.layout.getWindowVisibility() == View.VISIBLE) {
                    this.layout.onPlaybackError();
                }
                break;
            case 5001:
                Log.i("VideoViewLayout", "MEDIA_PLAYER_START");
                // Players that set managesLoading hide their own loading status, so the layout
                // leaves it alone.
                if (this.layout.player != null && this.layout.player.managesLoading) {
                    break;
                } else {
                    layout.showStatus(false, false);
                }
                break;
            case 5013:
                // A channel with one source gets one replay while retryCount is below one. A
                // second failure, or any channel with more sources, goes to onPlaybackError.
                if (this.layout.currentChannel != null && this.layout.currentChannel.getSourceNum() == 1 && this.layout.retryCount < 1) {
                    this.layout.retryCount++;
                    this.layout.playCurrent();
                } else {
                    this.layout.onPlaybackError();
                }
                break;
            case 5010:
                // An exception anywhere in the prepared handling is printed and swallowed, so the
                // remaining steps are skipped but the handler keeps running.
                try {
                    Log.i("VideoViewLayout", "MEDIA_PLAYER_PREPARED");
                    ToastUtil.cancelToast();
                    this.layout.sendSourceMessage(1);
                    if (this.layout.player != null && this.layout.player.managesLoading) {

                    } else {
                        layout.showStatus(false, false);
                    }
                    if (this.layout.player != null) {
                        this.layout.player.onBufferingEnd();
                    }

                    this.layout.adjustVideoLayout();

                    // Channel info is saved only when the first tid entry is not "other"; the
                    // type's tid is passed with the channel's vid.
                    if (this.layout.currentChannel != null && this.layout.currentChannel.tid != null
                            && this.layout.currentChannel.tid.length > 0 && !this.layout.currentChannel.tid[0].equals("other")) {
                        MyApp.setMychannelInfo(this.layout.currentType.tid,
                                this.layout.currentChannel.vid);
                    }
                    // The last used source is stored only outside playback mode, outside P2P, and
                    // for channels whose first tid is not "other".
                    if (!AuthManager.getInstance().isPlayback() && this.layout.currentChannel != null
                            && this.layout.currentChannel.tid != null && this.layout.currentChannel.tid.length > 0
                            && !this.layout.currentChannel.tid[0].equals("other") && !this.layout.isP2p) {
                        MyApp.dataHelper.updateLastSource(this.layout.currentChannel, this.layout.currentChannel.lastSource);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 5004:
                Log.i("VideoViewLayout", "MEDIA_INFO_BUFFERING_START");
                layout.showStatus(true, true, "\u6b63\u5728\u7f13\u51b2");
                // Clearing currentUrl makes a UrlResolveTask still in progress fail its originUrl
                // check and drop its result.
                this.layout.currentUrl = null;

                // Buffering start and end are forwarded only to VitamioPlayer instances.
                if ((this.layout.player != null) && (this.layout.player instanceof VitamioPlayer)){
                    this.layout.player.onBufferingStart();
                }

                break;
            case 5005:
                Log.i("VideoViewLayout", "MEDIA_INFO_BUFFERING_END");
                layout.showStatus(false, false);

                if ((this.layout.player != null) && (this.layout.player instanceof VitamioPlayer)) {
                    this.layout.player.onBufferingEnd();
                }

                break;
        }
    }
}

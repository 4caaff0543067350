/*
 * Copies each size that Vitamio reports into the owning VitamioPlayer's videoWidth and videoHeight
 * fields and logs it; nothing here starts a relayout.
 */
package livetv.player;

import app.util.DebugLog;

import io.vov.vitamio.MediaPlayer;

class VitamioVideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {

    final VitamioPlayer parent;

    VitamioVideoSizeListener(VitamioPlayer parent) {
        this.parent = parent;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        DebugLog.logDebug("VitamioPlayerController", "====onVideoSizeChanged, width:" + width + "  height:" + height);
        parent.videoWidth = width;
        parent.videoHeight = height;

    }
}

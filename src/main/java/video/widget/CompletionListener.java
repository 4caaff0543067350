/*
 * At the end of playback, either moves a segmented view to its next segment and reopens it, or
 * sets both states to 5, hides the controller and tells the app's completion callback.
 */
package video.widget;

import io.vov.vitamio.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {
    final SoftVideoView videoView;

    CompletionListener(SoftVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Advances only while a later segment exists: with 3 segments, index 1 moves to 2, but
        // index 2 ends playback.
        if (videoView.segmented && videoView.currentSegment < videoView.segmentUris.length - 1) {
            videoView.currentSegment = (1 + videoView.currentSegment);
            videoView.videoUri = videoView.segmentUris[videoView.currentSegment];
            videoView.openVideo();
        } else {
            videoView.currentState = 5;
            videoView.targetState = 5;
            if (videoView.mediaController != null)
                videoView.mediaController.hide();
            if (videoView.completionCallback != null)
                videoView.completionCallback.onCompletion(videoView.mediaPlayer);
        }
    }
}

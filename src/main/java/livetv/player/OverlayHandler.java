package livetv.player;

import android.os.Handler;
import android.os.Message;

class OverlayHandler extends Handler {
    final EpgInfoOverlay overlay;

    OverlayHandler(EpgInfoOverlay paramEpgInfoOverlay) {
      this.overlay = paramEpgInfoOverlay;
    }

    public void handleMessage(Message paramMessage) {
      switch (paramMessage.what) {
	  // Carries the speed text from the background thread onto this handler's thread.
	  case 1:
	    	overlay.speedView.setText((CharSequence)paramMessage.obj);
	        break;
      }
    }
  }

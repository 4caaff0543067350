/*
 * Handler that puts speed text into the overlay's speed view. SpeedMonitorTask sends that text as
 * what 1 from its background thread; any other code is ignored.
 */
package livetv.player;

import android.os.Handler;
import android.os.Message;

class OverlayHandler extends Handler {
    final EpgInfoOverlay overlay;

    OverlayHandler(EpgInfoOverlay overlay) {
      this.overlay = overlay;
    }

    public void handleMessage(Message msg) {
      switch (msg.what) {
	  case 1:
	    	overlay.speedView.setText((CharSequence)msg.obj);
	        break;
      }
    }
  }

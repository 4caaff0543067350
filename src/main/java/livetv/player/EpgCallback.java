/*
 * Fills the overlay's two EPG text views from a loaded Bundle. When the load returned null, it
 * uses the current and next texts stored in MyApp instead.
 */
package livetv.player;

import android.os.Bundle;

import app.http.MyApp;
import app.http.ResultCallback;

import hvjit.aob.R;

class EpgCallback
  implements ResultCallback<Bundle>
{
  final EpgInfoOverlay overlay;

  EpgCallback(EpgInfoOverlay overlay)
  {
    this.overlay = overlay;
  }

  @Override
  public void onResult(Bundle bundle)
  {
    if (bundle == null) {
        // The stored texts are used only when neither of them is "-"; otherwise both views show
        // the same fallback string.
        if (!"-".equals(MyApp.LiveEpg) && !"-".equals(MyApp.LiveNextEpg)) {
            overlay.epgCurrentView.setText(MyApp.LiveEpg);
            overlay.epgNextView.setText(MyApp.LiveNextEpg);
        } else {
        	overlay.epgCurrentView.setText(overlay.context.getText(R.string.look));
        	overlay.epgNextView.setText(overlay.context.getText(R.string.look));
        }
      return;
    }
    // A key missing from the Bundle yields null, which the view shows as empty text.
    overlay.epgCurrentView.setText(bundle.getString("dqjm"));
    overlay.epgNextView.setText(bundle.getString("xgjm"));
  }
}

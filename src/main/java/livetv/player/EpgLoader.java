/*
 * Background step of the EPG load: it fetches a Bundle for the overlay's epgId through EpgHelper.
 * It returns null when the id is empty or the fetch throws, and EpgCallback then shows its
 * fallback text.
 */
package livetv.player;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import app.http.BackgroundTask;
import app.util.EpgHelper;

class EpgLoader
  implements BackgroundTask<Bundle>
{
  final EpgInfoOverlay overlay;

  EpgLoader(EpgInfoOverlay overlay)
  {
    this.overlay = overlay;
  }

  @Override
  public Bundle doInBackground()
  {
    if (!TextUtils.isEmpty(overlay.epgId))
    {
      try
      {
        return EpgHelper.getEpgInfo(overlay.context, overlay.epgId);
      }
      catch (Exception ex)
      {
        Log.e("error", Log.getStackTraceString(ex));
      }
    }
    return null;
  }
}

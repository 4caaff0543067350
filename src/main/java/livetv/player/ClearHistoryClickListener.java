/*
 * Positive-button handler of the dialog that toggleFavorite shows for a "last" channel. It asks
 * the data helper to clear watch times, passing null and true.
 */
package livetv.player;

import android.content.DialogInterface;

import app.http.MyApp;

class ClearHistoryClickListener
  implements DialogInterface.OnClickListener
{
  final ChannelListPopup popup;

  ClearHistoryClickListener(ChannelListPopup popup)
  {
    this.popup = popup;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    MyApp.dataHelper.clearWatchTime(null, true);
  }
}

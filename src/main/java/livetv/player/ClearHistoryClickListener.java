package livetv.player;

import android.content.DialogInterface;

import app.http.MyApp;

class ClearHistoryClickListener
  implements DialogInterface.OnClickListener
{
  final ChannelListPopup popup;

  ClearHistoryClickListener(ChannelListPopup paramChannelListPopup)
  {
    this.popup = paramChannelListPopup;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Runs from OK in the confirm dialog that toggleFavorite shows for the recent list.
    MyApp.dataHelper.clearWatchTime(null, true);
  }
}

/*
 * OK button of the library-ready dialog. It relaunches playback with the "SOFT" type, which opens
 * LivePlayerS.
 */
package livetv.player;

import android.content.DialogInterface;

class SoftDecodeClickListener implements DialogInterface.OnClickListener {
	final PlayerMenuPopup menu;
	SoftDecodeClickListener(PlayerMenuPopup menu){this.menu=menu;}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		menu.restartWithDecoder("SOFT");
	}
}

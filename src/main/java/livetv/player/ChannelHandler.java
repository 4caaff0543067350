/*
 * Turns message codes into UI actions on the owning channel screen, which also serves as the toast
 * context: code 0 refreshes the list and the hidden count, and code 101 shows a short toast.
 */
package livetv.player;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import hdp.javabean.BangDataInfo;

import hvjit.aob.R;

class ChannelHandler extends Handler {
	final ManChannel channel;

	ChannelHandler(ManChannel channel) {
		this.channel = channel;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 0:
			// The hide and show tasks send this code once for each channel they change.
			channel.adapter.notifyDataSetChanged();
			channel.updateHiddenCount();
			break;

		case 100:

			BangDataInfo binfo = (BangDataInfo) msg.obj;
			binfo.live.size();

			break;

		case 101:

			Toast.makeText(channel, R.string.wangluodown, Toast.LENGTH_SHORT)
					.show();
			break;

		default:
			break;
		}
	}
}

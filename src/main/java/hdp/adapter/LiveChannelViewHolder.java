/*
 * Caches the child views of one live-channel row, so rebinding skips view lookups.
 */
package hdp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class LiveChannelViewHolder {
	TextView nameView;
	TextView numberView;
	ImageView playbackIcon;
	ImageView qualityIcon;
	ImageView favoriteIcon;
	final LiveChannelAdapter adapter;
	
	LiveChannelViewHolder(LiveChannelAdapter adapter) {
		this.adapter = adapter;
	}
}

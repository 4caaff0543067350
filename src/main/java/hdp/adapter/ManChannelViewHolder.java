package hdp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one row of the channel management list, kept as the row's tag for reuse.
 */
class ManChannelViewHolder {
	TextView nameView;
	TextView numberView;
	ImageView manMark;
	final ManChannelAdapter adapter;
	
	ManChannelViewHolder(ManChannelAdapter adapter) {
		this.adapter = adapter;
	}
}

/*
 * List adapter for live TV channel rows. The row layout is chosen from MyApp's TV size setting
 * when a view is first inflated. Child views are cached in a LiveChannelViewHolder tag. Each bind
 * sets the name, the number, a quality icon, a favorite mark and a playback mark.
 */
package hdp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.http.MyApp;
import hdp.javabean.LiveChannelInfo;

import hvjit.aob.R;

import java.util.ArrayList;

public class LiveChannelAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<LiveChannelInfo> channels;

	public LiveChannelAdapter(Context context, ArrayList<LiveChannelInfo> channels) {
		super();
		this.context = context;
		// Goes through setChannels so a null list becomes empty and getCount never throws.
		setChannels(channels);
	}
	
	/**
	 * The list is stored by reference, not copied. Callers must notify the adapter afterwards,
	 * because this method does not.
	 */
	public void setChannels(ArrayList<LiveChannelInfo> channels) {
		if (channels == null) {
			this.channels = new ArrayList<LiveChannelInfo>();
		} else {
			this.channels = channels;
		}
	}
	

	@Override
	public int getCount() {
		return channels.size();
	}

	@Override
	public Object getItem(int position) {
		return channels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LiveChannelInfo channel = channels.get(position);

		LiveChannelViewHolder holder;
		if (convertView == null) {		
			// The size is read only when a new view is inflated. "small" and "large" pick their
			// own layouts, and any other value uses the middle layout. A recycled view keeps the
			// layout it was created with, even after the setting changes.
			if(MyApp.getTvSize().equals("small")) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.live_channel_list_item_small, null);
			}else if(MyApp.getTvSize().equals("large")) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.live_channel_list_item_large, null);
			}else{
				convertView = LayoutInflater.from(context).inflate(
						R.layout.live_channel_list_item_middle, null);
			}
			
			holder = new LiveChannelViewHolder(this);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.live_channellist_item_name_txt);
			holder.numberView = (TextView) convertView
					.findViewById(R.id.live_channellist_item_num_txt);
			holder.playbackIcon = (ImageView) convertView.findViewById(R.id.live_channellist_item_huikan_img);
			holder.qualityIcon = (ImageView) convertView.findViewById(R.id.live_channellist_item_sharp_img);
			holder.favoriteIcon = (ImageView) convertView.findViewById(R.id.live_channellist_item_fav_img);
			convertView.setTag(holder);
		} else {
			holder = (LiveChannelViewHolder) convertView.getTag();
		}
		
		holder.nameView.setText(channel.vname);
		holder.numberView.setText(String.valueOf(channel.num));
		// Case-insensitive: a null or "SD" quality shows the sd icon, "Hd" shows the hd icon, and
		// anything else, such as "4k", clears the image.
		if (channel.quality == null || channel.quality.equalsIgnoreCase("sd")) {
			holder.qualityIcon.setImageResource(R.drawable.live_channel_list_item_sharp_sd);
		}else if(channel.quality.equalsIgnoreCase("hd")) {
			holder.qualityIcon.setImageResource(R.drawable.live_channel_list_item_sharp_hd);
		}else {
			holder.qualityIcon.setImageDrawable(null);
		}
		// INVISIBLE rather than GONE keeps the icon's space, so rows stay aligned.
		holder.favoriteIcon.setVisibility(channel.favorite ? View.VISIBLE:View.INVISIBLE);
		// The playback icon shows only when huibo is non-null and non-empty. The else branch
		// resets recycled rows.
		if(channel.huibo != null && channel.huibo.length() > 0) {
			holder.playbackIcon.setVisibility(View.VISIBLE);
		}else {
			holder.playbackIcon.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
}

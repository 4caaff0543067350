/*
 * Adapter for the channel management list. Each row shows a channel's number and name. Hidden
 * channels are drawn in the shenhui color with a visible man_mark, and shown channels are drawn in
 * white with the mark invisible. Views are recycled through ManChannelViewHolder tags, as in the
 * live-channel adapter.
 */
package hdp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import hdp.javabean.LiveChannelInfo;

import hvjit.aob.R;

import java.util.ArrayList;

/** 频道管理界面的adapter */
public class ManChannelAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<LiveChannelInfo> channels;

	public ManChannelAdapter(Context context, ArrayList<LiveChannelInfo> channels) {
		super();
		this.context = context;
		setChannels(channels);
	}
	
	/**
	 * A null list becomes an empty one. A non-null list is kept by reference, and the caller must
	 * notify the adapter of changes.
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

		ManChannelViewHolder holder;
		if (convertView == null) {			
			convertView = LayoutInflater.from(context).inflate(R.layout.man_channel_list_item, null);
			holder = new ManChannelViewHolder(this);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.live_channellist_item_name_txt);
			holder.numberView = (TextView) convertView
					.findViewById(R.id.live_channellist_item_num_txt);
			holder.manMark = (ImageView) convertView
					.findViewById(R.id.man_mark);
			convertView.setTag(holder);
		} else {
			holder = (ManChannelViewHolder) convertView.getTag();
		}
		
		holder.nameView.setText(channel.vname);
		holder.numberView.setText(String.valueOf(channel.num));
			// Colors are set for both hide states, because a recycled row may still carry the
			// colors of a channel it showed before.
			if(channel.hide) {
				holder.nameView.setTextColor(context.getResources().getColor(R.color.shenhui));
				holder.numberView.setTextColor(context.getResources().getColor(R.color.shenhui));
			}
		
		if(!channel.hide)  {
			holder.nameView.setTextColor(context.getResources().getColor(R.color.white));
			holder.numberView.setTextColor(context.getResources().getColor(R.color.white));
		}
		//设置是否隐藏标记
		holder.manMark.setVisibility(channel.hide?View.VISIBLE:View.INVISIBLE);
		
		return convertView;
	}
}

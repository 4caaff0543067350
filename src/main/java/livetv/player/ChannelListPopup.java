/*
 * Popup window that lists the live channels of one type at a time; the left and right keys step
 * through the types from the data helper and wrap at both ends. Showing the popup, stepping with
 * switchType, and selecting or scrolling rows each restart a 6-second auto-hide task on the shared
 * handler, and dismiss removes that task. showType loads a type's channels. When the list is
 * empty, showType keeps stepping in the same direction. The handler passed in also receives the
 * chosen channel from the item click listener.
 */
package livetv.player;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import app.http.MyApp;
import hdp.adapter.LiveChannelAdapter;
import hdp.javabean.LiveChannelInfo;
import hdp.javabean.LiveTypeInfo;

import hvjit.aob.R;

import java.util.ArrayList;

public class ChannelListPopup extends PopupWindow {
	private LinearLayout lastChannelBar;
	LiveChannelAdapter channelAdapter;
	/**
	 * Milliseconds the popup stays open after the last activity before autoHideTask dismisses it.
	 */
	final int autoHideDelay = 6000;
	ArrayList<LiveChannelInfo> channels = null;
	Handler handler;
	/**
	 * Index into typeList of the type on show. selectType sets it from a tid, and switchType and
	 * switchPrevType step it.
	 */
	private int currentIndex;
	private Context context;
	private View contentView = null;
	/**
	 * Static, so it is shared by every popup. When set, the next showType reloads typeList before
	 * looking up the tid, then clears the flag.
	 */
	public static boolean needsReload = false;
	private ArrayList<LiveTypeInfo> typeList;
	/**
	 * One instance is reused for every timer restart, so removeCallbacks can cancel the pending
	 * dismissal before a new one is posted.
	 */
	Runnable autoHideTask = new AutoDismissTask(this);

	private TextView typeNameView;

	ListView channelListView;

	public ArrayList<LiveChannelInfo> getChannels() {
		return channels;
	}

	public void switchType(int step) {
		// Steps the type index by step with wraparound: with 5 types, 4 + 1 goes to 0 and 0 -
		// 1 goes to 4. typeList must be non-empty.
		this.currentIndex = (step + this.currentIndex);
		if (this.currentIndex < 0)
			this.currentIndex = (-1 + typeList.size());
		if (this.currentIndex > -1 + typeList.size())
			this.currentIndex = 0;
		// Row 0 is selected, and step is passed on as the direction for skipping empty types.
		showType(this.typeList.get(this.currentIndex).tid, 0, step);
		// Stepping counts as activity, so the auto-hide timer starts again.
		handler.removeCallbacks(autoHideTask);
		handler.postDelayed(autoHideTask, autoHideDelay);
	}

	/**
	 * When no type has that tid, currentIndex stays unchanged, and showType then shows the name of
	 * the type that was already selected.
	 */
	public void selectType(String tid) {
		for (int i = 0; i < this.typeList.size(); i++) {// 取得索引
			if (!this.typeList.get(i).tid.equals(tid))
				continue;
			this.currentIndex = i;
			break;
		}
	}

	/**
	 * row is the row to select: 0 from switchType, -1 from switchPrevType. step is
	 * the step direction.
	 */
	public void showType(String tid, int row, int step) {
		if (ChannelListPopup.needsReload) {// 重新获取分类列表
			typeList = MyApp.dataHelper.getTypes();
			ChannelListPopup.needsReload = false;
		}

		Log.e("tid为----", tid);
		selectType(tid);
		typeNameView.setText(typeList.get(currentIndex).tname);
		channels = MyApp.dataHelper.getChannels(tid);
		// When row is 0, the "more" type hides both views and returns, so it is shown without a
		// channel list. With any other row it falls through to the empty-list check below.
		if (tid.equals("more")) {
			if (row == 0) {
				lastChannelBar.setVisibility(View.GONE);
				channelListView.setVisibility(View.GONE);
				return;
			}
		} else if (tid.equals("last")) {
			// Only the "last" type shows the extra bar above the list.
			lastChannelBar.setVisibility(View.VISIBLE);
			channelListView.setVisibility(View.VISIBLE);
		} else if (tid.equals("favorite")) {// 收藏的频道
			lastChannelBar.setVisibility(View.GONE);
			channelListView.setVisibility(View.VISIBLE);
		} else {
			lastChannelBar.setVisibility(View.GONE);
			tid.contains("custom");
			channelListView.setVisibility(View.VISIBLE);
		}
		// A missing or empty list, or the "other" type, is skipped. Row 0 came from switchType, so
		// switchType runs again; otherwise switchPrevType runs. step keeps the direction: an empty
		// type at index 2 reached with step 1 moves on to index 3.
		if ((channels == null) || (tid.equals("other"))
				|| (channels.isEmpty())) {// 频道列表为空，就切换分类
			if (row == 0)
				switchType(step);
			else {
				switchPrevType(step);
			}
		} else {
			// Each type change builds a new adapter. The list takes focus so D-pad keys reach it
			// and its key listener.
			channelAdapter = new LiveChannelAdapter(context, channels);
			channelListView.setAdapter(channelAdapter);
			channelListView.requestFocus();
			channelListView.setSelection(row);
		}
	}

	public void initViews() {
		// The popup gets a background and is made focusable so it receives key events.
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The layout is inflated into ChannelPopupLayout, whose dispatchKeyEvent turns left and
		// right D-pad presses into type steps.
		ChannelPopupLayout popupLayout = new ChannelPopupLayout(this,
				this.context);
		// Picks one of three layouts from the size MyApp reports: "small", "large", or the middle
		// layout for any other value.
		if (MyApp.getTvSize().equals("small")) {
			contentView = LayoutInflater.from(this.context).inflate(
					R.layout.live_channel_list_layout_small,
					popupLayout);
		} else if (MyApp.getTvSize().equals("large")) {
			contentView = LayoutInflater.from(this.context).inflate(
					R.layout.live_channel_list_layout_large,
					popupLayout);
		} else {
			contentView = LayoutInflater.from(this.context).inflate(
					R.layout.live_channel_list_layout_middle,
					popupLayout);
		}
		setContentView(popupLayout);
		setAnimationStyle(R.style.popwin_anim_style);

		// typeList is filled here. switchType, switchPrevType and showType all index into it, so
		// it must not be empty.
		typeList = MyApp.dataHelper.getTypes();

		typeNameView = (TextView) contentView
				.findViewById(R.id.live_channellist_layout_channeltype_txt);
		ImageView leftArrow = (ImageView) contentView
				.findViewById(R.id.changetype_left);
		ImageView rightArrow = (ImageView) contentView
				.findViewById(R.id.changetype_right);
		channelListView = (ListView) contentView
				.findViewById(R.id.live_channellist_layout_channel_list);
		lastChannelBar = ((LinearLayout) contentView
				.findViewById(R.id.channel_list_last));

		// The arrows step types the same way the D-pad does. Item clicks send the channel, long
		// clicks toggle the favorite, and selecting or scrolling restarts the auto-hide timer.
		leftArrow.setOnClickListener(new PrevTypeClickListener(this));
		rightArrow.setOnClickListener(new NextTypeClickListener(this));
		channelListView.setOnItemClickListener(new ChannelItemClickListener(
				this));

		channelListView
				.setOnItemSelectedListener(new ChannelSelectListener(this));
		channelListView.setOnItemLongClickListener(new ChannelLongClickListener(
				this));
		channelListView.setOnKeyListener(new ChannelKeyListener(this));
		channelListView.setOnScrollListener(new ChannelScrollListener(this));
	}

	/**
	 * Same wraparound as switchType, but it passes row -1 and does not restart the auto-hide
	 * timer.
	 */
	public void switchPrevType(int step) {
		this.currentIndex = (step + this.currentIndex);
		if (this.currentIndex < 0)
			this.currentIndex = (-1 + this.typeList.size());
		if (this.currentIndex > -1 + this.typeList.size())
			this.currentIndex = 0;
		showType(this.typeList.get(this.currentIndex).tid, -1, step);
	}

	/**
	 * The channel's first tid decides what happens. Custom and favorite types only show a toast.
	 * The "last" type opens a dialog about clearing history and closes the popup. Any other type
	 * toggles the favorite in the data helper and flips the flag on the object so the adapter can
	 * redraw it.
	 */
	public void toggleFavorite(LiveChannelInfo channel) {
		if ((channel.tid[0].contains("custom"))
				|| (channel.tid[0].contains("favorit"))) {
			Toast.makeText(this.context, this.context.getString(R.string.notfav),
					Toast.LENGTH_SHORT).show();
		} else if (channel.tid[0].equals("last")) {
			AlertDialog.Builder localBuilder = new AlertDialog.Builder(
					this.context);
			localBuilder.setTitle(R.string.shanchuzuijin);
			localBuilder.setPositiveButton(R.string.ok,
					new ClearHistoryClickListener(this))
					.setNegativeButton(R.string.cans, null);
			localBuilder.create().show();
			dismiss();
		} else {
			MyApp.dataHelper.toggleFavorite(channel);
			channel.favorite = (!channel.favorite);
		}
	}

	@Override
	public void dismiss() {
		// Removes the pending auto-hide so the timer does not run dismiss again later.
		handler.removeCallbacks(autoHideTask);
		super.dismiss();
	}

	public void showAsDropDown(View anchor, int xoff, int yoff) {
		super.showAsDropDown(anchor, xoff, yoff);
		// Removing before posting keeps at most one dismissal pending.
		handler.removeCallbacks(autoHideTask);
		handler.postDelayed(autoHideTask, autoHideDelay);
	}

	public void showAtLocation(View parent, int gravity, int x,
			int y) {
		super.showAtLocation(parent, gravity, x, y);
		handler.removeCallbacks(autoHideTask);
		handler.postDelayed(autoHideTask, autoHideDelay);
	}

	public ChannelListPopup(Context context, Handler handler) {
		super(context);
		// context is stored before initViews because the inflater and the popup layout use it.
		this.context = context;
		this.handler = handler;
		initViews();
	}
}

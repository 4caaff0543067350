/*
 * A focusable popup menu for the live player that changes playback settings persisted in MyApp
 * (volume mode, turn, scale, jiema type, auto-live, TV size) and opens other screens. Each setting
 * row responds both to clicks on its arrow images and to D-pad left/right keys on the row, and
 * both paths call the same toggle or switch methods. One Handler runs hideRunnable, so the menu
 * closes eight seconds after the last interaction, and each interaction cancels and reposts it. A
 * change of jiema type or TV size relaunches the player through restartPlayer. Any type except
 * "HARD" first needs the Vitamio flag; without it a download is offered, and its listeners call
 * back into this class.
 */
package livetv.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import app.http.MyApp;
import hdp.javabean.LiveChannelInfo;
import video.widget.DownloadDialog;

import hvjit.aob.R;

public class PlayerMenuPopup extends PopupWindow implements View.OnClickListener,
		View.OnKeyListener {

	private AudioManager audioManager;
	private int maxVolume;
	private LinearLayout volLayout;
	private TextView volText;
	private LinearLayout scalarLayout;
	private TextView scalarText;
	private LinearLayout turnLayout;
	private TextView turnText;
	private LinearLayout jiemaLayout;
	private TextView jiemaText;
	private ImageView volLeftArrow;
	private ImageView volRightArrow;
	private ImageView scalarLeftArrow;
	private ImageView scalarRightArrow;
	private ImageView turnLeftArrow;
	private ImageView turnRightArrow;
	private ImageView jiemaLeftArrow;
	private ImageView jiemaRightArrow;
	private LinearLayout huikanLayout;

	private LinearLayout setLayout;
	private LinearLayout timeoutLayout;
	private LinearLayout tuiAppLayout;

	private LinearLayout clearLayout;

	private LinearLayout tvStartLayout;
	private ImageView tvStartLeftArrow;
	private ImageView tvStartRightArrow;
	private TextView tvStartText;
	private LinearLayout tvSizeLayout;
	private TextView tvSizeText;
	private ImageView tvSizeLeftArrow;
	private ImageView tvSizeRightArrow;

	/**
	 * Read once at construction; switchDecoder steps through indices modulo this count.
	 */
	private int jiemaCount = MyApp.jiemaContent.length;

	/**
	 * Idle time in milliseconds before the menu hides itself; every handled interaction restarts
	 * this countdown.
	 */
	private final int hideDelayMs = 8000;
	
	/**
	 * The code casts this to Activity to start and finish screens, so it must be an Activity.
	 */
	Context context;
	/**
	 * Percent of full volume per stream volume level, computed in initState.
	 */
	private double volumeStep;
	public static int sharedState = 0;

	/**
	 * Created on the constructing thread, so hideRunnable runs on that thread's looper.
	 */
	private Handler handler = new Handler();

	/**
	 * Set through setChannelInfo. The huikan row and both restart methods dereference it, so it
	 * must be set before any of them runs.
	 */
	private LiveChannelInfo channelInfo;

	private LinearLayout bangdingLayout;

	public PlayerMenuPopup(Context context) {
		super(context);
		this.context = context;
		// Field initializers, including handler and hideRunnable, have already run here. initState
		// reads the text views that initViews looks up, so initViews must come first.
		initViews();
		initState();
	}

	/**
	 * 监听用户菜单操作
	 */
	@Override
	public void onClick(View v) {
		// True for actions that leave the menu for a new screen or dialog; those dismiss the
		// popup, and the hide timer is not reposted.
		boolean needRelaseKey = false;
		switch (v.getId()) {
		// Volume and turn each have only two states, so both arrows of those rows simply toggle.
		case R.id.player_menu_vol_left:
			toggleVolSet();
			needRelaseKey = false;
			break;
		case R.id.player_menu_vol_right:
			toggleVolSet();
			needRelaseKey = false;
			break;
		case R.id.player_menu_turn_left:
			toggleTurn();
			needRelaseKey = false;
			break;
		case R.id.player_menu_turn_right:
			toggleTurn();
			needRelaseKey = false;
			break;
		// The right arrow passes 1 and the left arrow passes -1 (see switchScale for the cycle).
		case R.id.player_menu_sclar_left:
			switchScale(-1);
			needRelaseKey = false;
			break;
		case R.id.player_menu_sclar_right:
			switchScale(1);
			needRelaseKey = false;
			break;
		// A new jiema type only takes effect in a relaunched player, so the restart follows at
		// once.
		case R.id.player_menu_jiema_left:
			switchDecoder("LEFT");
			this.restartPlayer();
			needRelaseKey = false;
			break;
		case R.id.player_menu_jiema_right:
			switchDecoder("RIGHT");
			this.restartPlayer();
			needRelaseKey = false;
			break;
		case R.id.player_menu_tvstart_left:
			toggleAutoLive();
			needRelaseKey = false;
			break;
		case R.id.player_menu_tvstart_right:
			toggleAutoLive();
			needRelaseKey = false;
			break;
		// The TV size picks the layout that initViews inflates, so the change is followed by a
		// relaunch.
		case R.id.player_menu_tvsize_left:
			switchTvSize(-1);
			this.restartPlayer();
			needRelaseKey = false;
			break;
		case R.id.player_menu_tvsize_right:
			switchTvSize(1);
			this.restartPlayer();
			needRelaseKey = false;
			break;
		
		case R.id.menu_huikan:
			// Without a huibo string only a toast is shown and HuiboList is not opened; in both
			// cases the menu closes.
			if (channelInfo.huibo == null || channelInfo.huibo.length() < 1) {
				Toast.makeText(context, R.string.meihuibo, Toast.LENGTH_SHORT).show();
			} else {
				Intent huikanintent = new Intent(context, HuiboList.class);
				huikanintent.putExtra("huibo", channelInfo.huibo);
				huikanintent.putExtra("type", channelInfo.vname);
				((Activity) context).startActivityForResult(huikanintent, 0);
			}
			needRelaseKey = true;
			dismiss();
			break;
		
		case R.id.player_set:
			context.startActivity(new Intent(context, ManChannel.class));
			needRelaseKey = true;
			dismiss();
			break;
		case R.id.player_timeout:
			((Activity)context).startActivity(new Intent(context, TimeActivity.class));
			needRelaseKey = true;
			dismiss();
			break;
		case R.id.menu_bangding:
			((Activity) context).startActivity(new Intent(context,
					Bangding.class));
			needRelaseKey = true;
			dismiss();
			break;
		case R.id.menu_tui_app:
			((Activity) context).startActivity(new Intent(context,
					AppActivity.class));
			needRelaseKey = true;
			dismiss();
			break;
		case R.id.menu_clear:
			showClearDataDialog();
			needRelaseKey = true;
			dismiss();
			break;
		default:
			break;
		}
		// Cancelling first keeps at most one hide pending; it is reposted only when the menu stays
		// open.
		handler.removeCallbacks(hideRunnable);
		if (!needRelaseKey) {
			handler.postDelayed(hideRunnable, hideDelayMs);
		}
	}

	/**
	 * 监听用户按键操作
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// MENU pressed on a focused row closes the menu.
		if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_MENU)) {
			dismiss();
		} else if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT) && (event.getAction() == KeyEvent.ACTION_DOWN)
				&& (event.getRepeatCount() == 0)) {
			// Only the first key-down of a press counts (repeat count 0), so holding the key does
			// not cycle a setting repeatedly.
			switch (v.getId()) {
			case R.id.player_menu_advol:
				toggleVolSet();
				break;
			case R.id.player_menu_turn:
				toggleTurn();
				break;
			case R.id.player_menu_sclar:
				switchScale(-1);
				break;
			case R.id.player_menu_jiema:
				switchDecoder("LEFT");
				this.restartPlayer();
				break;
			case R.id.player_menu_tvstart:
				toggleAutoLive();
				break;
			case R.id.player_menu_tvsize:
				switchTvSize(-1);
				this.restartPlayer();
				break;
			}
			// 监听向右按键
		} else if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) && (event.getAction() == KeyEvent.ACTION_DOWN)
				&& (event.getRepeatCount() == 0)) {
			// Mirrors the left-key branch, with forward steps for scale, jiema type and TV size.
			switch (v.getId()) {
			case R.id.player_menu_advol:
				toggleVolSet();
				break;
			case R.id.player_menu_turn:
				toggleTurn();
				break;
			case R.id.player_menu_sclar:
				switchScale(1);
				break;
			case R.id.player_menu_jiema:
				switchDecoder("RIGHT");
				this.restartPlayer();
				break;
			case R.id.player_menu_tvstart:
				toggleAutoLive();
				break;
			case R.id.player_menu_tvsize:
				switchTvSize(1);
				this.restartPlayer();
				break;
			}
			// 按下下方向键
		} else if ((keyCode == KeyEvent.KEYCODE_DPAD_DOWN) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// Down from the clear row wraps focus to the volume row. Returning true stops the
			// default focus search.
			if (v.getId() == R.id.menu_clear) {
				volLayout.requestFocus();
				handler.removeCallbacks(hideRunnable);
				handler.postDelayed(hideRunnable, hideDelayMs);
				return true;
			}
			// 按下上方向键
		} else if ((keyCode == KeyEvent.KEYCODE_DPAD_UP) && (event.getAction() == KeyEvent.ACTION_DOWN)
				&& (v.getId() == R.id.player_menu_advol)) {

			// Up from the volume row wraps focus to the clear row, and the event is consumed as
			// well.
			clearLayout.requestFocus();
			handler.removeCallbacks(hideRunnable);
			handler.postDelayed(hideRunnable, hideDelayMs);
			return true;

		}
		// Other keys restart the hide timer and return false, so the system still handles focus
		// movement.
		handler.removeCallbacks(hideRunnable);
		handler.postDelayed(hideRunnable, hideDelayMs);
		return false;

	}

	/**
	 * 在指定位置显示菜单
	 * 
	 * @param parent
	 *            父视图
	 * @param gravity
	 *            方位
	 * @param x
	 *            x轴位置
	 * @param y
	 *            y轴位置
	 */
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		// The countdown starts when the menu appears, so a menu that is never touched closes after
		// hideDelayMs.
		handler.removeCallbacks(hideRunnable);
		handler.postDelayed(hideRunnable, hideDelayMs);
		super.showAtLocation(parent, gravity, x, y);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Drops any pending hide so it cannot fire after the popup has already closed.
		handler.removeCallbacks(hideRunnable);
	}

	/**
	 * 初始化布局
	 */
	private void initViews() {
		this.setBackgroundDrawable(new BitmapDrawable());
		// A focusable popup receives key events, which the rows' OnKeyListeners depend on.
		this.setFocusable(true);
		this.setWindowLayoutMode(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view;
		// "small" and "large" have their own layouts; any other stored size gets the middle
		// layout.
		if (MyApp.getTvSize().equals("small"))
			view = layoutInflater.inflate(R.layout.player_menu_contrl_small,
					null);
		else if (MyApp.getTvSize().equals("large"))
			view = layoutInflater.inflate(R.layout.player_menu_contrl_large,
					null);
		else
			view = layoutInflater.inflate(R.layout.player_menu_contrl_middle,
					null);

		// Every setting row has the same shape: the row gets the key listener for D-pad steps, and
		// its two arrow images get the click listener.
		volLayout = (LinearLayout) view.findViewById(R.id.player_menu_advol);
		volText = (TextView) volLayout.findViewById(R.id.player_menu_vol_tv);
		volLeftArrow = (ImageView) volLayout
				.findViewById(R.id.player_menu_vol_left);
		volRightArrow = (ImageView) volLayout
				.findViewById(R.id.player_menu_vol_right);
		volLayout.setOnKeyListener(this);
		volLeftArrow.setOnClickListener(this);
		volRightArrow.setOnClickListener(this);

		turnLayout = (LinearLayout) view.findViewById(R.id.player_menu_turn);
		turnText = (TextView) turnLayout.findViewById(R.id.player_menu_turn_tv);
		turnLeftArrow = (ImageView) turnLayout
				.findViewById(R.id.player_menu_turn_left);
		turnRightArrow = (ImageView) turnLayout
				.findViewById(R.id.player_menu_turn_right);
		turnLayout.setOnKeyListener(this);
		turnLeftArrow.setOnClickListener(this);
		turnRightArrow.setOnClickListener(this);

		scalarLayout = (LinearLayout) view.findViewById(R.id.player_menu_sclar);
		scalarText = (TextView) scalarLayout
				.findViewById(R.id.player_menu_sclar_tv);
		scalarLeftArrow = (ImageView) scalarLayout
				.findViewById(R.id.player_menu_sclar_left);
		scalarRightArrow = (ImageView) scalarLayout
				.findViewById(R.id.player_menu_sclar_right);
		scalarLayout.setOnKeyListener(this);
		scalarLeftArrow.setOnClickListener(this);
		scalarRightArrow.setOnClickListener(this);

		jiemaLayout = (LinearLayout) view.findViewById(R.id.player_menu_jiema);
		jiemaText = (TextView) jiemaLayout
				.findViewById(R.id.player_menu_jiema_tv);
		jiemaLeftArrow = (ImageView) jiemaLayout
				.findViewById(R.id.player_menu_jiema_left);
		jiemaRightArrow = (ImageView) jiemaLayout
				.findViewById(R.id.player_menu_jiema_right);
		jiemaLayout.setOnKeyListener(this);
		jiemaLeftArrow.setOnClickListener(this);
		jiemaRightArrow.setOnClickListener(this);

		tvStartLayout = (LinearLayout) view
				.findViewById(R.id.player_menu_tvstart);
		tvStartText = (TextView) tvStartLayout
				.findViewById(R.id.player_menu_tvstart_tv);
		tvStartLeftArrow = (ImageView) tvStartLayout
				.findViewById(R.id.player_menu_tvstart_left);
		tvStartRightArrow = (ImageView) tvStartLayout
				.findViewById(R.id.player_menu_tvstart_right);
		tvStartLayout.setOnKeyListener(this);
		tvStartLeftArrow.setOnClickListener(this);
		tvStartRightArrow.setOnClickListener(this);

		tvSizeLayout = (LinearLayout) view.findViewById(R.id.player_menu_tvsize);
		tvSizeText = (TextView) tvSizeLayout
				.findViewById(R.id.player_menu_tvsize_tv);
		tvSizeLeftArrow = (ImageView) tvSizeLayout
				.findViewById(R.id.player_menu_tvsize_left);
		tvSizeRightArrow = (ImageView) tvSizeLayout
				.findViewById(R.id.player_menu_tvsize_right);
		tvSizeLayout.setOnKeyListener(this);
		tvSizeLeftArrow.setOnClickListener(this);
		tvSizeRightArrow.setOnClickListener(this);

		huikanLayout = (LinearLayout) view.findViewById(R.id.menu_huikan);
		huikanLayout.setOnClickListener(this);
		huikanLayout.setOnKeyListener(this);
		huikanLayout.setVisibility(View.GONE);
		// The set, timeout, bangding and tui app rows have click listeners only, so key presses on
		// them do not restart the hide timer.
		setLayout = (LinearLayout) view.findViewById(R.id.player_set);
		setLayout.setOnClickListener(this);
		timeoutLayout = (LinearLayout) view.findViewById(R.id.player_timeout);
		timeoutLayout.setOnClickListener(this);

		bangdingLayout = (LinearLayout) view.findViewById(R.id.menu_bangding);
		bangdingLayout.setOnClickListener(this);
		bangdingLayout.setVisibility(View.GONE);
		tuiAppLayout = (LinearLayout) view.findViewById(R.id.menu_tui_app);
		tuiAppLayout.setOnClickListener(this);

		clearLayout = (LinearLayout) view.findViewById(R.id.menu_clear);
		clearLayout.setOnClickListener(this);
		clearLayout.setOnKeyListener(this);
		clearLayout.setVisibility(View.GONE);
		this.setContentView(view);
		huikanLayout.requestFocus();
	}

	/**
	 * 初始化菜单显示状态
	 */
	private void initState() {
		audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// For example, a maximum of 15 gives 100 / 15, about 6.67 percent per level.
		volumeStep = 100.0 / maxVolume;
		if (MyApp.getAutoLive()) {
			tvStartText.setText(R.string.open);
		} else
			tvStartText.setText(R.string.close);

		// A jiema type matching none of the three values leaves the label as inflated.
		if (MyApp.getJiemaType().equals("AUTO")) {
			jiemaText.setText(R.string.zhineng);
		} else if (MyApp.getJiemaType().equals("HARD")) {
			jiemaText.setText(R.string.yingjie);
		} else if (MyApp.getJiemaType().equals("SOFT")) {
			jiemaText.setText(R.string.ruanjie);
		}

		if (MyApp.getTurn()) {
			turnText.setText(R.string.channel_turn);
		} else {
			turnText.setText(R.string.channel_nom);
		}

		// Both "quanping" and any unrecognised scale show the default label.
		if (MyApp.getTvScale().equals("yuanshi")) {
			scalarText.setText(context.getText(R.string.yuanshibilie)
					.toString());
		} else if (MyApp.getTvScale().equals("16X9")) {
			scalarText.setText("16:9");
		} else if (MyApp.getTvScale().equals("4X3")) {
			scalarText.setText("4:3");
		} else if (MyApp.getTvScale().equals("quanping")) {
			scalarText.setText(context.getText(R.string.def).toString());
		} else
			scalarText.setText(context.getText(R.string.def).toString());
	}

	/**
	 * 切换音量调节状态
	 */
	private void toggleVolSet() {
		// Flips the persisted flag and then reads it back to pick the label, so the label and the
		// stored value agree.
		MyApp.setVolSet(!MyApp.getVolSet());
		if (MyApp.getVolSet()) {
			volText.setText(R.string.setVol);
		} else
			volText.setText(R.string.setSou);
	}

	/**
	 * 软解 so 不存在，提示下载
	 */
	private void showSoftDecodeMissingDialog() {

		// Confirm starts the library download. The cancel button has no listener and only closes
		// the dialog.
		new AlertDialog.Builder(context)
				.setTitle(R.string.ruanjiesomeiyou)
				.setPositiveButton(R.string.ok, new DownloadLibClickListener(this))
				.setNegativeButton(R.string.cans, null).create().show();
	}

	/**
	 * Vitamio so 下载完成，提示以软解重启
	 */
	final void showVitamioReadyDialog() {

		// Shown by VitamioCheckCallback after a successful library check; confirm relaunches with
		// the "SOFT" type.
		new AlertDialog.Builder(context)
				.setTitle(R.string.downsook)
				.setPositiveButton(R.string.ok, new SoftDecodeClickListener(this))
				.setNegativeButton(R.string.cans, null).create().show();
	}

	/**
	 * Set after the first successful library check, so the ready dialog appears at most once per
	 * popup instance.
	 */
	boolean vitamioChecked = false;
	/**
	 * Download source that DownloadLibClickListener passes to downloadLib.
	 */
	String libUrl = "http://cdn.example/vitamio/libarm.so";

	final void downloadLib(Context context, String libUrl, String path) {
		// The dialog downloads libUrl to path and is built with this.context; VitamioCheckCallback
		// receives its finish reports.
		DownloadDialog vitamioDialog = new DownloadDialog(this.context, libUrl, path);
		vitamioDialog.setDownloadListener(new VitamioCheckCallback(this,vitamioDialog));
		vitamioDialog.setButton(this.context.getText(R.string.cans),
				new DownloadDialogCancelListener(this, vitamioDialog));
		// Not cancelable, so the back key cannot close it; only the cancel button or a successful
		// check does.
		vitamioDialog.setCancelable(false);
		vitamioDialog.show();
	}

	/**
	 * 清除软件缓存
	 */
	private void showClearDataDialog() {
		// Confirm hands off to ClearDataClickListener; cancel only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getText(R.string.qingchushuju).toString())
				.setNegativeButton(context.getText(R.string.cans).toString(),
						null);
		builder.setPositiveButton(context.getText(R.string.ok).toString(),
				new ClearDataClickListener(this));
		builder.show();
	}

	/**
	 * 切换是否自动启动直播
	 */
	public void toggleAutoLive() {
		// The label is chosen from the old value: true shows "close" and stores false.
		if (MyApp.getAutoLive()) {
			tvStartText.setText(R.string.close);
			MyApp.setAutoLive(false);
		} else {
			tvStartText.setText(R.string.open);
			MyApp.setAutoLive(true);
		}
	}

	/**
	 * 切换电视大小
	 * 
	 * @param flag
	 *            标志位 1向后 -1向前
	 */
	public void switchTvSize(int flag) {
		// Forward (1) cycles small, middle, large, then back to small; -1 walks backwards, so -1
		// from "small" gives "large". An unknown stored size, or any other flag, changes nothing.
		switch (flag) {
		case -1:
			if (MyApp.getTvSize().equals("middle")) {
				MyApp.setTvSize("small");
				tvSizeText.setText(R.string.size_small);
			} else if (MyApp.getTvSize().equals("large")) {
				MyApp.setTvSize("middle");
				tvSizeText.setText(R.string.size_middle);
			} else if (MyApp.getTvSize().equals("small")) {
				MyApp.setTvSize("large");
				tvSizeText.setText(R.string.size_large);
			}
			break;
		case 1:
			if (MyApp.getTvSize().equals("small")) {
				MyApp.setTvSize("middle");
				tvSizeText.setText(R.string.size_middle);
			} else if (MyApp.getTvSize().equals("middle")) {
				MyApp.setTvSize("large");
				tvSizeText.setText(R.string.size_large);
			} else if (MyApp.getTvSize().equals("large")) {
				MyApp.setTvSize("small");
				tvSizeText.setText(R.string.size_small);
			}
			break;
		default:
			break;
		}
	}

	public void setChannelInfo(LiveChannelInfo channelInfo) {
		this.channelInfo = channelInfo;
		// Each time a channel is set, the volume label is also synced with the stored flag.
		if (MyApp.getVolSet()) {
			volText.setText(R.string.setVol);
		} else
			volText.setText(R.string.setSou);
	}

	/**
	 * 设置画面显示比列
	 * 
	 * @param type
	 *            标志位 -1向右 1向左
	 */
	private void switchScale(int type) {
		// 1 cycles quanping, 4X3, 16X9, yuanshi, then back to quanping; -1 walks the same ring
		// backwards, so from "4X3" it goes to "quanping". Unknown values stay unchanged.
		switch (type) {
		case 1:
			if (MyApp.getTvScale().equals("quanping")) {
				MyApp.setTvScale("4X3");
				scalarText.setText("4:3");
			} else if (MyApp.getTvScale().equals("4X3")) {
				MyApp.setTvScale("16X9");
				scalarText.setText("16:9");
			} else if (MyApp.getTvScale().equals("16X9")) {
				MyApp.setTvScale("yuanshi");
				scalarText.setText(context.getText(R.string.yuanshibilie)
						.toString());
			} else if (MyApp.getTvScale().equals("yuanshi")) {
				MyApp.setTvScale("quanping");
				scalarText.setText(context.getText(R.string.def).toString());
			}
			break;
		case -1:
			if (MyApp.getTvScale().equals("quanping")) {
				MyApp.setTvScale("yuanshi");
				scalarText.setText(context.getText(R.string.yuanshibilie)
						.toString());
			} else if (MyApp.getTvScale().equals("4X3")) {
				MyApp.setTvScale("quanping");
				scalarText.setText(context.getText(R.string.def).toString());
			} else if (MyApp.getTvScale().equals("16X9")) {
				MyApp.setTvScale("4X3");
				scalarText.setText("4:3");
			} else if (MyApp.getTvScale().equals("yuanshi")) {
				MyApp.setTvScale("16X9");
				scalarText.setText("16:9");
			}
			break;
		default:
			break;
		}
		// A LivePlayer or LivePlayerS host applies the new scale at once; any other host only gets
		// the stored value.
		if (context instanceof LivePlayer) {
			((LivePlayer) context).applyScaleMode();
		} else if (context instanceof LivePlayerS) {
			((LivePlayerS) context).showScaleMode();
		}
	}

	/**
	 * 切换硬件解码/软件解码
	 */
	public void switchDecoder(String type) {
		// Finds the index of the current type and moves to a neighbour modulo jiemaCount. The loop
		// stops at the first match, and a type not in the array leaves everything unchanged.
		if ("LEFT".equals(type)) {
			for (int i = 1; i <= jiemaCount; i++) {
				if (MyApp.getJiemaType().equals(MyApp.jiemaContent[i - 1])) {
					// 向左时跳过两项，循环到上一项
					MyApp.setJiemaType(MyApp.jiemaContent[(i + 1) % jiemaCount]);
					if (MyApp.getJiemaType().equals("AUTO")) {
						jiemaText.setText(R.string.zhineng);
					} else if (MyApp.getJiemaType().equals("HARD")) {
						jiemaText.setText(R.string.yingjie);
					} else if (MyApp.getJiemaType().equals("SOFT")) {
						jiemaText.setText(R.string.ruanjie);
					}
					break;
				}

			}
		}
		if ("RIGHT".equals(type)) {
			for (int i = 1; i <= jiemaCount; i++) {
				if (MyApp.getJiemaType().equals(MyApp.jiemaContent[i - 1])) {
					// i % jiemaCount is the next index; with three entries, index 2 (i = 3) wraps
					// to 0.
					MyApp.setJiemaType(MyApp.jiemaContent[i % jiemaCount]);
					if (MyApp.getJiemaType().equals("AUTO")) {
						jiemaText.setText(R.string.zhineng);
					} else if (MyApp.getJiemaType().equals("HARD")) {
						jiemaText.setText(R.string.yingjie);
					} else if (MyApp.getJiemaType().equals("SOFT")) {
						jiemaText.setText(R.string.ruanjie);
					}
					break;
				}
			}
		}
	}

	/**
	 * A field initializer, so it exists before the constructor body runs and before any handler
	 * call uses it.
	 */
	Runnable hideRunnable = new DismissRunnable(this);

	/**
	 * 切换翻转状态
	 */
	public void toggleTurn() {
		// The label shows the new state, and the stored flag is flipped right after.
		if (MyApp.getTurn()) {
			turnText.setText(R.string.channel_nom);
			MyApp.setTurn(false);
		} else {
			turnText.setText(R.string.channel_turn);
			MyApp.setTurn(true);
		}
	}

	/**
	 * 以指定解码方式重启播放器
	 */
	public void restartWithDecoder(String decoder) {
		// Without the Vitamio flag, the download prompt is shown again instead of relaunching.
		if (!MyApp.getVitamioStatic()) {
			showSoftDecodeMissingDialog();
		} else {
			// The relaunch carries vid, the first tid entry and lastSource, so tid needs at least
			// one element. "SOFT" targets LivePlayerS and "AUTO" targets LivePlayer.
			Intent intent = new Intent();
			intent.putExtra("vid", channelInfo.vid);
			intent.putExtra("tid", channelInfo.tid[0]);
			intent.putExtra("lastSource", channelInfo.lastSource);

			if ("SOFT".equals(decoder)) {
				intent.setClass(context, LivePlayerS.class);
			} else if ("AUTO".equals(decoder)) {
				intent.setClass(context, LivePlayer.class);
			}
			// Finishing the current activity leaves only the relaunched player on screen.
			context.startActivity(intent);
			((Activity) context).finish();
		}
	}

	/**
	 * 重启播放器
	 */
	public void restartPlayer() {
		// "HARD" needs no library; any other type needs the Vitamio flag. For example, "AUTO" with
		// the flag false shows the download prompt and does not restart.
		if (!MyApp.getVitamioStatic() && !MyApp.getJiemaType().equals("HARD")) {
			showSoftDecodeMissingDialog();
		} else {
			Intent intent = new Intent();
			intent.putExtra("vid", channelInfo.vid);
			intent.putExtra("tid", channelInfo.tid[0]);
			intent.putExtra("lastSource", channelInfo.lastSource);
			// Only "SOFT" uses LivePlayerS; every other type, including "HARD" and "AUTO", uses
			// LivePlayer.
			if ("SOFT".equals(MyApp.getJiemaType())) {
				intent.setClass(context, LivePlayerS.class);
			} else {
				intent.setClass(context, LivePlayer.class);
			}
			context.startActivity(intent);
			((Activity) context).finish();
		}
	}
}

/*
 * Lets the user page through channel types and manage the channels in each, with the shown buttons
 * depending on the kind of type. shiftType moves typeIndex through typeList with wraparound, and
 * loadType reads that type's channels from MyApp.dataHelper, rebuilds the adapter and sets which
 * controls are visible. Skipped types make loadType call shiftType again in the same direction.
 * typeList, typeIndex, currentTid, channels and adapter are shared by every method and replaced on
 * each load; channels may be null when a custom slot is locked or history is hidden. Import goes
 * through FileList for a result, and bulk hide and show run on background threads.
 */
package livetv.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import hdp.adapter.ManChannelAdapter;
import app.http.MyApp;
import hdp.javabean.LiveChannelInfo;
import hdp.javabean.LiveTypeInfo;
import app.util.StringUtils2;

import hvjit.aob.R;

import java.util.ArrayList;

public class ManChannel extends Activity
{

    /**
     * Filled once in onCreate from dataHelper.getTypes; typeIndex points into it and shiftType
     * wraps around its ends, so it must be loaded before any type is.
     */
    private ArrayList<LiveTypeInfo> typeList;
    Button             nameButton;
    /** 总节目数 */
    TextView           channelCountText;
    /** 已经删除数 */
    TextView           hiddenCountText;

    /**
     * Channels of the current type, replaced on each loadType. Null when a custom slot is locked,
     * when history is hidden, or when the data helper returns null, so readers must check for
     * null.
     */
    protected ArrayList<LiveChannelInfo> channels = null;
    ListView                             channelList;

    /**
     * Rebuilt on every loadType around the current channels list; hide_show changes that list and
     * notifies this adapter.
     */
    ManChannelAdapter adapter;
    // type 相关UI
    ImageView         leftArrow;
    ImageView         rightArrow;

    // 控制栏
    Button            importButton;
    Button            hideTypeButton;
    Button            showTypeButton;
    Button            hideShowButton;
    Button customButton;

    /** 当前类型在 typeList中所对应的位置 */
    private int typeIndex;
    /** 当前的 tid */
    String currentTid;

    /** tid的集合 */
    private ArrayList<String> tidList = new ArrayList<String>();

    Handler handler = new ChannelHandler(this);

    /**
     * Must run after setContentView, since each lookup resolves against the channelmanage layout;
     * the loaders and listeners use these fields without null checks.
     */
    private void initViews()
    {
        nameButton = (Button) findViewById(R.id.man_name_btn);
        channelCountText = (TextView) findViewById(R.id.textall);
        hiddenCountText = (TextView) findViewById(R.id.texthide);
        channelList = (ListView) findViewById(R.id.Man_listView);
        importButton = (Button) findViewById(R.id.man_btn_daoru);
        hideTypeButton = (Button) findViewById(R.id.man_btn_typehide);
        showTypeButton = (Button) findViewById(R.id.man_btn_typeshow);
        hideShowButton = (Button) findViewById(R.id.man_btn_hs);
        customButton = (Button) findViewById(R.id.man_btn_custom);
        leftArrow = (ImageView) findViewById(R.id.mantype_left);
        rightArrow = (ImageView) findViewById(R.id.mantype_right);
    }

    /**
     * 设置 当前的 tid
     * 
     * @param tid
     */
    private void setCurrentTid(String tid)
    {
        // Linear search for the first type with this tid. If none matches, currentTid and
        // typeIndex keep their previous values, so the shown name can still come from the old
        // index.
        for (int i = 0; i < typeList.size(); i++)
        {
            if (typeList.get(i).tid.equals(tid))
            {
                currentTid = tid;
                // 更新 index
                typeIndex = i;
                return;
            }
        }
    }

    /**
     * 切换节目的隐藏状态
     * 
     * @param position 位置
     */
    final void toggleHide(int position)
    {
        // Stores the negated flag first, keyed by the channel's first tid and its vname, then
        // flips the in-memory flag so list and store agree; position must index into a non-null
        // channels list.
        LiveChannelInfo channel = channels.get(position);
        MyApp.dataHelper.setHidden(channel.tid[0], channel.vname,
                !channel.hide);
        channel.hide = !channel.hide;
    }

    /**
     * 更新被隐藏了几个节目
     */
    final void updateHiddenCount()
    {
        // 显示 已经删除的数量
        int hidden_count = 0;

        // Example: 5 channels with 2 hidden gives count 2, the show-all button visible and the
        // name white. An empty list gives 0 == size 0, so it counts as all hidden and greys the
        // name.
        for (LiveChannelInfo chan : channels)
        {
            if (chan.hide)
            {
                hidden_count++;
            }
        }

        hiddenCountText.setText(getString(R.string.man_shanchu) + hidden_count);
        
        //是否显示显示所有按钮（分享分类不显示）
        if(hidden_count==0 || "share".equals(currentTid)){
        	showTypeButton.setVisibility(View.GONE);
        }else{
        	showTypeButton.setVisibility(View.VISIBLE);
        }
        
        //是否显示一键隐藏按钮
        if(hidden_count==channels.size()){
        	// With every channel hidden the one-key hide has nothing left to do, so its button is
        	// removed; the share type never gets it either way.
        	nameButton.setTextColor(Color.GRAY);
        	hideTypeButton.setVisibility(View.GONE);
        }else{
        	nameButton.setTextColor(Color.WHITE);
        	hideTypeButton.setVisibility("share".equals(currentTid) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 安全地切换 type
     */
    final void switchTypeSafely(int step)
    {
        // 捕获异常
        try
        {
            // Exceptions thrown while shifting and loading, such as an index error when typeList
            // is empty, are logged instead of ending the activity.
            shiftType(step);
        }
        catch (Exception e)
        {
            Log.e("error", Log.getStackTraceString(e));
        }
    }

    /**
     * 显示“输入密码” 对话弹出框
     * @param view
     */
    public void CustomPass(View view){
        // PasswordDialogListener reads this field's text when OK is pressed; Cancel has no
        // listener and only dismisses.
        final EditText input = new EditText(this);
    	input.setHint(getString(R.string.man_wangji));

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.man_shurumima)).setView(input).setNegativeButton(getString(R.string.cans), null);
        builder.setPositiveButton(getText(R.string.ok).toString(),
                new PasswordDialogListener(this, input));
        // Not cancelable, so back or an outside touch cannot close it; one of the two buttons must
        // be pressed.
        builder.setCancelable(false);
        builder.show();
    	
    }

    /**
     * 导入文件
     * @param view
     */
	public void Daoru(View view){
		// Passes the current type's tid as the "number" extra; request code 0 is matched in
		// onActivityResult.
		Intent intent = new Intent(this, FileList.class);
		intent.putExtra("number",typeList.get(typeIndex).tid);
		startActivityForResult(intent, 0);
	}
	
    /**
     * 一键隐藏当前分类下所有节目
     * 
     * @param view
     */
    public void HideChannels(View view)
    {
    	// The bulk hide runs off the UI thread with the current channels reference; focus returns
    	// to the name button at once, without waiting for it.
    	new Thread(new HideChannelsTask(this,channels)).start();
    	nameButton.requestFocus();
    	
    }

    /**
     * 显示隐藏节目
     * 
     * @param view
     */
    public void ShowChannels(View view)
    {
        // Runs off the UI thread like HideChannels, with focus moved back right away.
        new Thread(new ShowChannelsTask(this)).start();
        nameButton.requestFocus();
    }

    /**
     * 切换type分类
     */
    public void shiftType(int step)
    {
        // Wraps at both ends for steps of one: with 5 types, index 4 plus 1 becomes 0 and index 0
        // minus 1 becomes 4. A step of 0 reloads the current type.
        typeIndex += step;

        if (typeIndex < 0)
        {
            typeIndex = typeList.size() - 1;
        }
        if (typeIndex > typeList.size() - 1)
        {
            typeIndex = 0;
        }

        // Passing the step on lets loadType keep moving the same way when it skips a type.
        loadType(typeList.get(typeIndex).tid, step);

    }

    /**
     * 载入新的type
     * 
     * @param tid
     *            当前的type . 其值为 tid
     * @param switchMode
     *            切换type 的方式 : 上一页 (-1)/下一页(1)
     */
    public void loadType(String tid, int switchMode)
    {
        // Runs first so typeIndex matches tid before the name lookup below reads it.
        setCurrentTid(tid);
        Log.e("tid", tid);

        // more and other are never managed here; they are skipped by moving on in the direction of
        // switchMode.
        if (tid.equals("more") || tid.equals("other"))
        {
            shiftType(switchMode);
            return;
        }
        nameButton.setText((typeList.get(typeIndex).tname));
        // Fetched before the branch below, which may replace it with null to withhold the list.
        channels = MyApp.dataHelper.getChannelsForType(tid);
    	// Custom slots offer import and drop the bulk controls. The custom button shows only if
    	// the slot returned a list, and this is decided before a locked slot sets channels to
    	// null, so a locked slot keeps the button for entering its password.
    	if(tid.contains("custom")){
        	hideTypeButton.setVisibility(View.GONE);
        	showTypeButton.setVisibility(View.GONE);
        	hideShowButton.setVisibility(View.GONE);
        	importButton.setVisibility(View.VISIBLE);
        	if(channels==null){
        		customButton.setVisibility(View.GONE);
        	}else{
        		customButton.setVisibility(View.VISIBLE);
        	}
            // custom01, custom02 and custom03 use password slots 1, 2 and 3. With no password the
            // button offers to set one; with a password and the matching StartActivity flag set,
            // the list stays and the button offers to change it; otherwise the list is withheld
            // and the button asks for the password.
            if (tid.equals("custom01"))
            {
                if (StringUtils2.isEmpty(MyApp.getPassWord(1)))
                {
                	customButton.setText(getString(R.string.man_shezhimima));
                }
                else if (StartActivity.isUpdateChecked)
                {
                	customButton.setText(getString(R.string.man_chongmima));
                }
                else
                {
                    // 不显示节目列表
                    channels = null;
                    customButton.setText(getString(R.string.man_shumima));
                }
            }
            else if (tid.equals("custom02"))
            {
                if (StringUtils2.isEmpty(MyApp.getPassWord(2)))
                {
                	customButton.setText(getString(R.string.man_shezhimima));
                }
                else if (StartActivity.isChannelLoaded)
                {
                	customButton.setText(getString(R.string.man_chongmima));
                }
                else
                {
                    channels = null;
                    customButton.setText(getString(R.string.man_shumima));
                }
            }
            else if (tid.equals("custom03"))
            {
                if (StringUtils2.isEmpty(MyApp.getPassWord(3)))
                {
                	customButton.setText(getString(R.string.man_shezhimima));
                }
                else if (StartActivity.isLiveLoaded)
                {
                	customButton.setText(getString(R.string.man_chongmima));
                }
                else
                {
                    channels = null;
                    customButton.setText(getString(R.string.man_shumima));
                }
            }
    	}else{
        // 如果 分类没有节目 则跳过
        if ((channels == null || channels.isEmpty())
                && (tid.contains("favorite") || tid.length() < 3 || tid.contains("uid")))
        {
            // An empty favorite type, uid type or tid shorter than 3 characters is skipped in the
            // switch direction, like more and other.
            shiftType(switchMode);
            return;
        }else if (tid.equals("last"))
        {
            // Play history follows the stored show-last flag; when it is off, channels becomes
            // null so no list is shown, and only the hide/show toggle is offered with both counts
            // invisible.
            if (MyApp.getShowLast())
            {
                hideShowButton.setText(R.string.manc_hidelast);
            }
            else
            {
                hideShowButton.setText(R.string.manc_showlast);
                channels = null;
            }
            // 进行隐藏或显示
            hideShowButton.setVisibility(View.VISIBLE);
            importButton.setVisibility(View.GONE);
            customButton.setVisibility(View.GONE);
            hideTypeButton.setVisibility(View.GONE);
            showTypeButton.setVisibility(View.GONE);
            channelCountText.setVisibility(View.INVISIBLE);
            hiddenCountText.setVisibility(View.INVISIBLE);
        }
        else if (tid.equals("share"))
        {
            // share lists its channels with counts but offers no editing controls.
            importButton.setVisibility(View.GONE);
            customButton.setVisibility(View.GONE);
            hideShowButton.setVisibility(View.GONE);
            hideTypeButton.setVisibility(View.GONE);
            showTypeButton.setVisibility(View.GONE);
            channelCountText.setVisibility(View.VISIBLE);
            hiddenCountText.setVisibility(View.VISIBLE);
        }
        else
        {
            // Ordinary types show counts and both bulk buttons here; updateHiddenCount below then
            // narrows the bulk buttons from the hidden count.
            importButton.setVisibility(View.GONE);
            customButton.setVisibility(View.GONE);
            hideShowButton.setVisibility(View.GONE);
            channelCountText.setVisibility(View.VISIBLE);
            hiddenCountText.setVisibility(View.VISIBLE);
            hideTypeButton.setVisibility(View.VISIBLE);
            showTypeButton.setVisibility(View.VISIBLE);
        }
    	}

        // A new adapter is built on each load, even when channels is null.
        adapter = new ManChannelAdapter(
                this, channels);
        channelList.setAdapter(adapter);

        // 更新节目数和隐藏数
        if (channels != null)
        {
            channelCountText.setText(getString(R.string.man_jiemu) + channels.size());
            // History skips the hidden count, whose text fields are invisible for it.
            if (!tid.equals("last"))
            {
                updateHiddenCount();
            }
        }
        else
        {
            // With no list the counters are set to zero directly, since updateHiddenCount would
            // iterate channels.
            channelCountText.setText(getString(R.string.man_jiemu) + "0");
            hiddenCountText.setText(getString(R.string.man_shanchu) + "0");
            nameButton.setTextColor(Color.WHITE);
        }
    }

    /**
     * 隐藏显示播放记录
     * @param view
     */
    public void hide_show(View view){
		// Hiding only clears the in-memory list and turns the flag off; no data helper call
		// removes entries here, and showing re-reads history through getChannelsForType.
		if(MyApp.getShowLast()){
			Log.i("hide", "hide");
			if(channels!=null){
			//移除所有播放记录
			channels.clear();
			adapter.notifyDataSetChanged();
			}
			//修改标识
			MyApp.setShowLast(false);
			hideShowButton.setText(R.string.manc_hidelastok);
			nameButton.requestFocus();
		}else{
			Log.i("hide", "show");
			//显示播放记录
			ArrayList<LiveChannelInfo> lastList = MyApp.dataHelper
					.getChannelsForType("last");
			// When the history was hidden at load, channels is null, so the fetched list becomes
			// the field and the adapter's list.
			if(channels==null){
				channels = lastList;
				adapter.setChannels(channels);
			}else if(lastList!=null){
				// With an existing list the fetched history is appended to it; a null fetch leaves
				// the list unchanged.
				channels.addAll(lastList);
			}
			adapter.notifyDataSetChanged();
			// 修改标识
			MyApp.setShowLast(true);
			hideShowButton.setText(R.string.manc_showlastok);
			nameButton.requestFocus();
		}
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Request 0 comes from Daoru; only a cancelled result reloads the current type, with mode
    	// 0 so no shift is asked for.
    	if(requestCode==0){
    		if(resultCode==RESULT_CANCELED){
    			loadType(typeList.get(typeIndex).tid, 0);
    		}
    	}
    }
    
    @Override
    public void onBackPressed()
    {
        // 列表有焦点时，焦点回到名称按钮
        if (channelList.hasFocus())
        {
            nameButton.requestFocus();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        app.http.AppManager.getInstance().addActivity(this);

        setContentView(R.layout.channelmanage);
        initViews();
        bindListeners();
        // typeList must be loaded before loadType, which indexes into it. The screen opens on
        // custom02; tids containing "custom" never reach a skip, so that slot is shown.
        typeList = MyApp.dataHelper.getTypes();

        loadType("custom02", 1);
        nameButton.requestFocus();
    }

    /** 为控件绑定点击事件 */
    private void bindListeners()
    {
        leftArrow.setOnClickListener(new PrevClickListener(this));//左箭头
        rightArrow.setOnClickListener(new NextClickListener(this));//右箭头
        
        nameButton.setOnClickListener(new FocusClickListener(this));
        nameButton.setOnKeyListener(new KeyNavListener(this));

        // 频道列表
        channelList.setOnItemClickListener(new ManChannelItemClickListener(this));
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        com.a.b.f.b(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        com.a.b.f.a(this);
    }
}

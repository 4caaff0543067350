/*
 * Single-method callback that hands a button press back with its dialog.
 */
package video.widget;

import android.app.Dialog;

/** 对话框按钮回调：which 为 1 表示确定，其余为取消 */
public interface OnDialogClickListener {
	void onDialogClick(Dialog dialog, int which);
}

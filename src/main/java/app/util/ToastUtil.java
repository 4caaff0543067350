/*
 * Keeps at most one short toast from this class on screen: showing a new one cancels the previous
 * one, and cancelToast cancels it and drops the reference.
 */
package app.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil
{

    private static Toast toast;
    
    public static void cancelToast(){
    	if (toast !=null) {
    		toast.cancel();
		}		
		toast = null;
    }
    
    /**
	 * 吐司
	 * @param ctx
	 * @param text
	 */
	public synchronized  static void showToast(Context ctx, String text) {
		if (toast !=null) {
			toast.cancel();
		}
		toast = Toast.makeText(ctx,
				text, Toast.LENGTH_SHORT);
		toast.show();
	}
	
	
}

/*
 * Downloads a URL into a local file over HttpURLConnection, and builds a one-button AlertDialog
 * whose click is forwarded to an OnDialogClickListener.
 */
package app.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import video.widget.OnDialogClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {
	public static void downloadFile(String fileName,String url) throws IOException{
		File file = new File(fileName); 
		URL  urli=new URL(url);
		HttpURLConnection urlConnection=(HttpURLConnection) urli.openConnection();
		InputStream is = urlConnection.getInputStream();
		// The old file is deleted only after the connection has returned its input stream, so a
		// failed request leaves an existing file in place.
		if(file.exists()) file.delete();
		FileOutputStream fs = new FileOutputStream(file);
		byte[] buffer = new byte[1024];
		int ch=0;
		// read returns -1 at end of stream, which ends the loop; each chunk is at most 1024 bytes.
		while((ch = is.read(buffer)) > 0){
			fs.write(buffer, 0, ch);
		}
		fs.close();
		is.close();
	}

	/** A dialog with a title, a message and one button, which calls back with which = 1. */
	public static Dialog createDialog(Context context, int titleId, int messageId, int buttonId,
			final OnDialogClickListener listener) {
		final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(titleId).setMessage(messageId).create();
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getText(buttonId), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface d, int which) {
				// The listener receives the AlertDialog itself rather than the DialogInterface
				// argument.
				listener.onDialogClick(dialog, 1);
			}
		});
		return dialog;
	}

}

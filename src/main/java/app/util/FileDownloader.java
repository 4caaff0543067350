package app.util;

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
		// The connection opens before the old file is deleted. A failed request therefore throws
		// while the existing file is still intact.
		InputStream is = urlConnection.getInputStream();
		if(file.exists()) file.delete();
		FileOutputStream fs = new FileOutputStream(file);
		byte[] buffer = new byte[1024];
		int ch=0;
		while((ch = is.read(buffer)) > 0){
			fs.write(buffer, 0, ch);
		}
		fs.close();
		is.close();
	}

}

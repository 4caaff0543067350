package app.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

public class FileUtils {

	/** 在新线程中执行任务 */
	public static void execute(Runnable runnable) {
		new Thread(runnable).start();
	}

	/**
	 * 保存文本内容到本地目录文件中
	 * @param context
	 * @param fileName
	 * @param content
	 */
	public static void writeFile(final Context context, final String fileName, final String content) {
		try {
			String cons = content == null ? "" : content;
			File file = new File(context.getFilesDir().getAbsoluteFile() + "/" + fileName);
			if (!file.exists())
				file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			try {
				fos.write(cons.getBytes());
			} finally {
				fos.close();
			}
		} catch (Exception e) {
			Log.e("error", Log.getStackTraceString(e));
		}
	}

	   /** 
     * 根据路径删除指定的目录或文件 
     * @param path  要删除的目录或文件 
     * @param include  是否删除该路径本身 
     */  
    public static void deleteRecursive(String path,boolean include) {
    	if(StringUtils2.isEmpty(path)){
    		return ;
    	}
    	
		File file= new File(path);
    	if(file.isDirectory()){
    		File[] fileArr=file.listFiles();
    		for(int i=0;i<fileArr.length;i++){
    			deleteRecursive(fileArr[i].getAbsolutePath(),true);
    		}
    	}
    	if(include){
    		if(!file.isDirectory()){
        		file.delete();
        	}else{
        		if(file.listFiles().length==0){
        			file.delete();
        		}
        	}
	   	}
       
   }

	public static boolean deleteExternalFile(String filePath) {
		/** Security checker for the delete */
		SecurityManager checker = new SecurityManager();

		/** Return value */
		boolean chk = false;

		if (!filePath.equals("")) {
			/** Path of the file in external storage */
			File fileDirectory = Environment.getExternalStorageDirectory();
			File newFilePath = new File(fileDirectory.toString() + File.separator + filePath);

			/** Check that deleting the path is allowed */
			checker.checkDelete(newFilePath.toString());
			if (newFilePath.isFile()) {
				/** Delete the file */
				try {
					Log.i("DirectoryManager deleteFile", filePath);
					newFilePath.delete();
					chk = true;

				} catch (SecurityException se) {
					Log.e("error", Log.getStackTraceString(se));
				}
			}
		}

		/** Return a boolean to indicate success/failure deleting the file */
		return chk;
	}

}

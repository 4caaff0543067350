package hdp.javabean;

/**
 * The update check answer: the latest version, splash and exit pictures, a notice text and a
 * recommended app.
 */
public class UpdateInfo {
	public int verCode;
	public String verName;
	public String apkurl;
	public String exitpicmd5;
	public String exitpicurl;
	public String exitpicaddr;
	public String picaddr;
	public String picmd5;
	public String txt;
	public long txtime;
	public int channelpush;
	public AppInfo.NetApp recommendapp;

	public static class Plugin {
		public String name;
		public String time;
		public String url;
	}
}

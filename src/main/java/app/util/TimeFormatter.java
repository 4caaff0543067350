/*
 * Formats the current time in the Asia/Shanghai zone with a pattern chosen by type: 1 gives HH:mm,
 * 2 yyyyMMdd, 3 yyyy-MM-dd, 4 yyyy/MM/dd, and any other value yyyy/MM/dd HH:mm:ss.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeFormatter {
	public static String formatTime(int type) {
		String format = "yyyy/MM/dd HH:mm:ss";
		switch (type) {
		case 1:
			format = "HH:mm";
			break;
		case 2:
			format = "yyyyMMdd";
			break;
		case 3:
			format = "yyyy-MM-dd";
			break;
		case 4:
			format = "yyyy/MM/dd";
			break;
		default:
			break;
		}
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		// The zone is fixed, so the result doesn't follow the device's zone.
		formatter.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		Date curDate = new Date();
		return formatter.format(curDate);
	}
}

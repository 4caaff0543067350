package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
	private static final DateTimeFormatHolder format = new DateTimeFormatHolder();

	/** ms since 1970 as "yyyy-MM-dd HH:mm:ss". */
	public static String getTime(long time) {
		return ((SimpleDateFormat) format.get()).format(new Date(time));
	}

	/**
	 * True while now lies in [curr, next). All three are getTime texts, whose order as text is
	 * their order in time.
	 */
	public static boolean isCanValidate(String curr, String next, String now) {
		return curr.compareTo(now) <= 0 && now.compareTo(next) < 0;
	}
}

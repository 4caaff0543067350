/*
 * Gives each thread its own lazily built yyyy-MM-dd HH:mm:ss SimpleDateFormat; the constructor is
 * package-private.
 */
package app.util;

import java.text.SimpleDateFormat;

public class DateTimeFormatHolder extends ThreadLocal{

	DateTimeFormatHolder() {}

	@Override
	protected Object initialValue() {
		return createFormat();
	}
	
	protected SimpleDateFormat createFormat(){
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}

}

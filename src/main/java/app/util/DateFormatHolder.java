/*
 * Gives each thread its own lazily built yyyy-MM-dd SimpleDateFormat, since that class isn't
 * thread-safe.
 */
package app.util;

import java.text.SimpleDateFormat;

class DateFormatHolder extends ThreadLocal{

	@Override
	protected Object initialValue() {
		return createFormat();
	}
	
	protected SimpleDateFormat createFormat(){
		return new SimpleDateFormat("yyyy-MM-dd");
	}

}

/*
 * Compares two dates by calendar day: both are formatted as year-month-day in the default time
 * zone, and the text is compared.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
	
	public static boolean isSameDay(Date date1, Date date2){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  
		return  sdf.format(date1).equalsIgnoreCase(sdf.format(date2)); 
	}

	public static boolean isToday(Date date) {
		if (date == null)
			return false;
		return isSameDay(new Date(), date);
	}

}

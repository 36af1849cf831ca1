/*
 * Formats, parses and compares java.util.Date values with SimpleDateFormat patterns, mainly the
 * day-first dd/MM/yyyy form and the yyyy-MM-dd forms named for SQLite. Each method builds a fresh
 * formatter per call, so no formatter state is shared between calls. The parsing helpers return
 * null on a ParseException, and convertFromStdFormatToSqliteFormat chains a day-first parse with a
 * SQLite-style format. The private add helper does the Calendar arithmetic behind the millisecond
 * methods.
 */
package za.gov.jaldetix.DateUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 *
 * This class handles date manipulations
 */
public class DateUtils {

	
    static final String DATE_FORMAT = "dd/MM/yyyy";
    
    static final String SQLITE_DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    
    static final String SQLITE_DATE_FORMAT = "yyyy-MM-dd";
    
    /**
     * Returns todays date in format YYYYMMDD
    */
    public static String getTodayyyyymmdd() {
    	return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }
    
    
    
    
    public static String getTodayyyyymmddddmmss() {
    	return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    /**
     * Returns todays date in format dd MMMM YYYY
    */
    public static String getTodayddMonthyyyy() {
    	return new SimpleDateFormat("dd MMMM yyyy").format(new Date());
    }
    
    /**
     * Returns a string containing the date time stamp of the machine on which
     * the application is running
     */
    public static String getDateTime() {
		return new SimpleDateFormat(SQLITE_DATETIME_FORMAT).format(new Date());
    }
    
    public static String formatDateTime(String date) {
    	// Cuts everything from the last dot onward, so a value ending in ".0" loses that suffix;
    	// with no dot, lastIndexOf returns -1 and substring throws.
    	return  date.substring(0,date.lastIndexOf("."));
    }
    
    /**
     * Returns the given date formatted as yyyy-MM-dd
     */
    public static String getSqliteDate(Date date) {
		return new SimpleDateFormat(SQLITE_DATE_FORMAT).format(date);
    }        
    
    public static boolean isDateValid(String date, boolean acceptNull) {
    	try {
    		// An empty string is accepted only when acceptNull is true; otherwise it fails to
    		// parse and yields false.
    		if (date.equals("") && acceptNull)
    			return true;
    	    DateFormat df = new SimpleDateFormat(DATE_FORMAT);
    	    // Strict parsing rejects out-of-range fields such as a month of 13 instead of rolling
    	    // them into the next year.
    	    df.setLenient(false);
    	    df.parse(date);
    	    return true;
    	    
    	} catch (ParseException e) {
    		return false;
    	
    	}    	
    }
    
    public static String converDateToString(Date date) {
    	return new SimpleDateFormat(DATE_FORMAT).format(date);
    }
    
    public static String converDateToString(Date date, String dateFormat) {
    	return new SimpleDateFormat(dateFormat).format(date);
    }
    
    public static String convertFromStdFormatToSqliteFormat(String str) {    
    	// A string that fails to parse yields null here, and null is returned for it.
    	Date tmpDate = convertStringToDate(str);    	 	
        return tmpDate == null ? null : getSqliteDate(tmpDate);
    }    

    public static Date convertStringToDate(String str) {
    	try {
    	    // Unlike isDateValid, this parse is lenient, so out-of-range fields roll over rather
    	    // than fail.
    	    return new SimpleDateFormat(DATE_FORMAT).parse(str);
    	} catch (ParseException e) {
    		return null;    	
    	}
    	    	
    }
    
    public static Date convertStringToDate(String str, String format) {
    	try {
    	    // Follows the same null-on-failure rule as the day-first overload, with whatever
    	    // pattern the caller passes.
    	    return new SimpleDateFormat(format).parse(str);
    	} catch (ParseException e) {
    		return null;    	
    	}
    	    	
    }
    
    public static long daysBetween(Date date1, Date date2) {
    	// The difference is truncated toward zero: 36 hours apart gives 1, and a date2 earlier
    	// than date1 gives a negative count.
    	long diff = date2.getTime()-date1.getTime();
    	return TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
    }
    
    public static String getTodayAsString() {
    	return new SimpleDateFormat(DATE_FORMAT).format(new Date());
    }
    
    /**

    * Returns the formatted date string with slashes in the correct positions

    */

    public static String getFormattedString(String tmp) {

            String newTmp = "";

            int cnt = 0;

            // Counts the slashes to choose how the missing separators are filled in.
            for (int i=0; i < tmp.length();i++) {

                            if (tmp.substring(i, (i+1)).equals("/")) {cnt++;}

            }

            if (cnt == 0) {

                            // With no slashes, a slash is inserted before positions 2 and 4, so
                            // "12345678" becomes "12/34/5678".
                            for (int i=0; i < tmp.length(); i++){

                                            if ((i == 2 || i == 4) && (!tmp.substring(i, (i+1)).equals("/"))){

                                                            newTmp += "/" + tmp.substring(i, (i+1));

                                            } else {

                                                            newTmp += tmp.substring(i, (i+1));

                                            }

                            }

            } else if (cnt == 1) {
                            int pos = tmp.indexOf("/");

                            // With one slash, the missing one is added: a slash at position 2 gets
                            // another after the fifth character, a slash at position 4 gets one
                            // after the second, and any other position leaves the result empty.
                            if (pos == 2) {

                                            newTmp = tmp.substring(0, 5) + "/" + tmp.substring(5);

                            } else if (pos == 4) {

                                            newTmp = tmp.substring(0, 2) + "/" + tmp.substring(2);

                            }

            } else {
                            // Two or more slashes are taken as already formatted and returned
                            // unchanged.
                            newTmp = tmp;

            }

            return newTmp;

    }
    
    /**
	 * To know if given date is between min & max or not
	 * 
	 * @param min
	 *            Date
	 * @param max
	 *            Date
	 * @param now
	 *            Date
	 * @return boolean
	 */
	public static boolean isBetweenDates(Date min, Date max, Date now) {
		// Both bounds are exclusive, so a date equal to min or max gives false.
		if (now.after(min) && now.before(max)) {
			return true;
		}
		return false;
	}
	
	public static Date addMilliseconds(Date date, int amount) {
    	        return DateUtils.add(date, Calendar.MILLISECOND, amount);
    }


	
public static String addMilliseconds(Date date, int amount,String format) {
   SimpleDateFormat formatter = new SimpleDateFormat(format);
    
   // Formats the shifted instant with the caller's pattern.
   return formatter.format(DateUtils.add(date, Calendar.MILLISECOND, amount));
}

private static Date add(Date date, int calendarField, int amount) {
	if (date == null) {
		throw new IllegalArgumentException("The date must not be null");
	}
	// Calendar uses the default time zone and locale, and add carries overflow into larger fields,
	// e.g. adding 1500 milliseconds moves the seconds forward by one.
	Calendar c = Calendar.getInstance();
	c.setTime(date);
	c.add(calendarField, amount);
	return c.getTime();
}
    
    }

package unnamed;

import android.text.TextUtils;
import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Each formatter sits in a ThreadLocal, so every thread gets its own SimpleDateFormat. All of them
 * use the default locale and time zone.
 */
public final class DateUtils {
  private static ThreadLocal<DateFormat> hourMinuteFormat = new HourMinuteThreadFormat();
  private static ThreadLocal<DateFormat> yearMonthFormat = new YearMonthThreadFormat();

  private static ThreadLocal<DateFormat> dateFormat = new CompactDateThreadFormat();
  private static ThreadLocal<DateFormat> slashDateFormat = new SlashDateThreadFormat();

  private static ThreadLocal<DateFormat> monthDayFormat = new MonthDayThreadFormat();
  private static ThreadLocal<DateFormat> dateHourFormat = new DateHourThreadFormat();
  private static ThreadLocal<DateFormat> hourFormat = new HourThreadFormat();
  /**
   * Same yyyyMMddHHmm pattern as compactMinuteFormat, but a separate ThreadLocal and separate
   * instances.
   */
  private static ThreadLocal<DateFormat> compactMinuteFormatAlt =
      new CompactMinuteAltThreadFormat();
  private static ThreadLocal<DateFormat> dateMinuteFormat = new DateMinuteThreadFormat();
  private static ThreadLocal<DateFormat> shortDateTimeFormat = new ShortDateTimeThreadFormat();
  /**
   * Public, so callers must call get() on the thread that uses the result and not hand that
   * instance to another thread.
   */
  public static ThreadLocal<DateFormat> isoDateFormat = new IsoDateThreadFormat();
  private static ThreadLocal<DateFormat> compactDateTimeFormat = new CompactDateTimeThreadFormat();
  public static ThreadLocal<DateFormat> dateTimeFormat = new DateTimeThreadFormat();
  private static ThreadLocal<DateFormat> timeFormat = new TimeThreadFormat();
  private static ThreadLocal<DateFormat> compactMinuteFormat = new CompactMinuteThreadFormat();
  private static ThreadLocal<DateFormat> compactMillisFormat = new CompactMillisThreadFormat();

  /**
   * Returns the calling thread's own instance. Changing its pattern or time zone affects every
   * later use on that thread.
   */
  public static DateFormat getHourMinuteFormat() {
    return hourMinuteFormat.get();
  }

  public static DateFormat getDateFormat() {
    return dateFormat.get();
  }

  public static DateFormat getDateHourFormat() {
    return dateHourFormat.get();
  }

  public static DateFormat getHourFormat() {
    return hourFormat.get();
  }

  public static DateFormat getCompactMinuteFormatAlt() {
    return compactMinuteFormatAlt.get();
  }

  public static DateFormat getDateMinuteFormat() {
    return dateMinuteFormat.get();
  }

  public static DateFormat getShortDateTimeFormat() {
    return shortDateTimeFormat.get();
  }


  public static DateFormat getCompactDateTimeFormat() {
    return compactDateTimeFormat.get();
  }


  public static DateFormat getTimeFormat() {
    return timeFormat.get();
  }

  public static DateFormat getCompactMillisFormat() {
    return compactMillisFormat.get();
  }

  /**
   * Format date string in format yyyyMMdd from the given {@link Date} object.
   * 
   * @param date
   *          The date object.
   * @return The date string in yyyyMMdd format.
   */
  public static String formatDate(Date date) {
    return dateFormat.get().format(date);
  }

  /**
   * Format date string in format yyyy/MM/dd from the given {@link Date} object.
   * 
   * @param date
   *          The date object.
   * @return The date string in yyyy/MM/dd format.
   */
  public static String formatSlashDate(Date date) {
    return slashDateFormat.get().format(date);
  }

  /**
   * Format date string in format MM/dd from the given {@link Date} object.
   * 
   * @param date
   *          The date object.
   * @return The month day string in MM/dd format.
   */
  public static String formatMonthDay(Date date) {
    return monthDayFormat.get().format(date);
  }

  /**
   * Format date string in format yyyy-MM-dd HH:mm from the given {@link Date} object.
   * 
   * @param date
   *          The date object.
   * @return The date minute string in yyyy-MM-dd HH:mm format.
   */
  public static String formatDateMinute(Date date) {
    return dateMinuteFormat.get().format(date);
  }

  public static String formatIsoDate(Date date) {
    return isoDateFormat.get().format(date);
  }

  public static String formatCompactMillis(Date date) {
    return compactMillisFormat.get().format(date);
  }

  public static String getCurrentTimestamp() {
    // Seventeen digits: year, month, day, hour, minute and second, then three of milliseconds.
    return formatCompactMillis(new Date());
  }

  /**
   * Create a {@link Calendar} object from the given date string.
   * 
   * @param date
   *          The date string in format yyyyMMdd.
   * @return The calendar date object.
   */
  public static Calendar parseDateToCalendar(String date) {
    // Lenient parsing by default, so out-of-range fields roll over instead of failing. A real
    // parse failure becomes an unchecked IllegalArgumentException. The time of day is local
    // midnight.
    Calendar cal = Calendar.getInstance();

    try {
      cal.setTime(dateFormat.get().parse(date));
    } catch (ParseException pe) {
      throw new IllegalArgumentException(pe.getMessage(), pe);
    }

    return cal;
  }

  public static Calendar parseCompactMillisToCalendar(String datetime) {
    Calendar cal = Calendar.getInstance();

    try {
      cal.setTime(compactMillisFormat.get().parse(datetime));
    } catch (ParseException pe) {
      throw new IllegalArgumentException(pe.getMessage(), pe);
    }

    return cal;
  }

  /**
   * Returns relative day index compare with today. 0 for today, 1 for yesterday 2 for day before
   * yesterday, -1 for others.
   * 
   * @param date
   * @return
   */
  public static int getRelativeDayIndex(String date) {
    // Compares yyyyMMdd strings, so input in any other form, and any older day, returns -1. Null
    // input throws at equals.
    int index = -1;
    Calendar cal = Calendar.getInstance();
    String today = formatDate(cal.getTime());

    if (date.equals(today)) {
      index = 0;
    } else {
      // Steps the same calendar back one day at a time, so month and year boundaries are handled.
      cal.add(Calendar.DATE, -1);
      String yesterday = formatDate(cal.getTime());
      if (date.equals(yesterday)) {
        index = 1;
      } else {
        cal.add(Calendar.DATE, -1);
        String dby = formatDate(cal.getTime());

        if (date.equals(dby)) {
          index = 2;
        }
      }
    }

    return index;
  }

  public static int[] splitSeconds(int timeInSeconds) {
    // 3725 gives {1, 2, 5}. Hours are not capped at 24. Negative input gives negative parts: -3725
    // gives {-1, -2, -5}.
    int hours = timeInSeconds / 3600;
    int secondsLeft = timeInSeconds % 3600;
    int minutes = secondsLeft / 60;
    int seconds = timeInSeconds - 3600 * hours - 60 * minutes;

    return new int[] {hours, minutes, seconds};
  }

  /**
   * Counts whole years, so the result goes up on this year's birthday. An
   * empty birthday returns 0. A parse failure leaves b at the current time, which also gives 0.
   */
  public static int yearsSince(String birthday) {
    int age = 0;

    if (TextUtils.isEmpty(birthday)) {
      age = 0;
    } else {
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
      Calendar b = Calendar.getInstance();

      try {
        b.setTime(simpleDateFormat.parse(birthday));
      } catch (ParseException e) {}

      int by = b.get(Calendar.YEAR);
      Calendar cal = Calendar.getInstance();
      int ny = cal.get(Calendar.YEAR);
      age = ny - by;
      if (cal.get(Calendar.MONTH) < b.get(Calendar.MONTH)
          || (cal.get(Calendar.MONTH) == b.get(Calendar.MONTH)
              && cal.get(Calendar.DAY_OF_MONTH) < b.get(Calendar.DAY_OF_MONTH))) {
        age--;
      }
    }

    return age;
  }

  /**
   * Seventeen-digit input becomes "yyyy-MM-dd HH:mm:ss" and drops the milliseconds. Returns null
   * if parsing fails.
   */
  public static String convertCompactToDateTime(String compactDateTime) {
    String dateTime = null;

    try {
      Date date = compactMillisFormat.get().parse(compactDateTime);
      dateTime = dateTimeFormat.get().format(date);
    } catch (ParseException pe) {
      Log.getStackTraceString(pe);
    }

    return dateTime;
  }

  public static String convertDateTimeToCompactMillis(String dateTime) {
    String compactDateTime = null;

    try {
      Date date = dateTimeFormat.get().parse(dateTime);
      // Appends "000" so the result has the 17-digit compact-millis width, with zero milliseconds.
      compactDateTime = compactDateTimeFormat.get().format(date) + "000";
    } catch (ParseException pe) {
      Log.getStackTraceString(pe);
    }

    return compactDateTime;
  }

  /**
   * Returns null if dateTime does not parse as "yyyy-MM-dd HH:mm:ss".
   */
  public static String convertDateTimeToMonthDay(String dateTime) {
    String monthDay = null;

    try {
      Date date = dateTimeFormat.get().parse(dateTime);
      monthDay = monthDayFormat.get().format(date);
    } catch (ParseException pe) {
      Log.getStackTraceString(pe);
    }

    return monthDay;
  }

  /**
   * Returns null if dateTime does not parse as "yyyy-MM-dd HH:mm:ss".
   */
  public static String convertDateTimeToHourMinute(String dateTime) {
    String hourMinute = null;

    try {
      Date date = dateTimeFormat.get().parse(dateTime);
      hourMinute = hourMinuteFormat.get().format(date);
    } catch (ParseException pe) {
      Log.getStackTraceString(pe);
    }

    return hourMinute;
  }

  /**
   * Mutates the caller's calendar. Milliseconds are left as they were, but the format does not
   * show them.
   */
  public static String startOfDayString(Calendar calendar) {
    calendar.set(Calendar.HOUR_OF_DAY, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 0);

    return dateTimeFormat.get().format(calendar.getTime());
  }

  /**
   * Also mutates the caller's calendar. The result always ends in "23:59:59".
   */
  public static String endOfDayString(Calendar calendar) {
    calendar.set(Calendar.HOUR_OF_DAY, 23);
    calendar.set(Calendar.MINUTE, 59);
    calendar.set(Calendar.SECOND, 59);

    return dateTimeFormat.get().format(calendar.getTime());
  }

  public static String formatDayHourMinute(Date date) {
    // A new instance per call, so no per-thread holder is needed.
    SimpleDateFormat sdf = new SimpleDateFormat("dd HH:mm", Locale.getDefault());
    return sdf.format(date);
  }

  /**
   * Compares calendar fields in the default time zone, not the distance between instants.
   */
  public static boolean isSameDay(Date date1, Date date2) {
    Calendar calendar = Calendar.getInstance();
    Calendar today = Calendar.getInstance();
    calendar.setTime(date1);
    today.setTime(date2);
    // DATE is the day of the month, so year and month must match as well.
    return calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)
        && calendar.get(Calendar.MONTH) == today.get(Calendar.MONTH)
        && calendar.get(Calendar.DATE) == today.get(Calendar.DATE);
  }

  public static boolean isSameMonth(Date date1, Date date2) {
    Calendar calendar = Calendar.getInstance();
    Calendar today = Calendar.getInstance();
    calendar.setTime(date1);
    today.setTime(date2);
    return calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)
        && calendar.get(Calendar.MONTH) == today.get(Calendar.MONTH);
  }

  public static boolean isSameYear(Date date1, Date date2) {
    Calendar calendar = Calendar.getInstance();
    Calendar today = Calendar.getInstance();
    calendar.setTime(date1);
    today.setTime(date2);
    return calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR);
  }

  /**
   * @param date Date is date string with format "yyyyMMdd"
   * @return The next date string (moved forward by one day).
   */
  public static String getNextDay(String date) {
    // If parsing fails, the error is dropped and cal keeps the current time, so the result is
    // tomorrow.
    Calendar cal = Calendar.getInstance();
    try {
      cal.setTime(DateUtils.getDateFormat().parse(date));
    } catch (ParseException e) {
      Log.getStackTraceString(e);
    }

    // add rolls over month and year ends.
    cal.add(Calendar.DAY_OF_YEAR, 1);

    return DateUtils.getDateFormat().format(cal.getTime());
  }

  /**
   * @param date Date is date string with format "yyyyMMdd"
   * @return Previous day date string; (moved tracked back by one day).
   */
  public static String getPreviousDay(String date) {
    // If parsing fails, cal keeps the current time, so the result is yesterday.
    Calendar cal = Calendar.getInstance();
    try {
      cal.setTime(DateUtils.getDateFormat().parse(date));
    } catch (ParseException e) {
      Log.getStackTraceString(e);
    }

    cal.add(Calendar.DAY_OF_YEAR, -1);

    return DateUtils.getDateFormat().format(cal.getTime());
  }
  
  /**
   * Expects eight characters (yyyyMMdd) and returns {chars 4-5, chars 6-7}. Anything else returns
   * null. Digits are not checked.
   */
  public static String[] splitMonthDay(String md){
	  String[] monthDay = null;
	  if(!TextUtils.isEmpty(md)&&md.length()==8)
		  monthDay = new String[]{md.substring(4, 6),md.substring(6, 8)};
	  return monthDay;
  }
}

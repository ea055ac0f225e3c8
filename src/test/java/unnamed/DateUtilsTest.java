/*
 * Checks the date helpers that the day pager and sync depend on. They convert between the compact
 * yyyyMMdd day, slash and dash forms, day bounds and 17-digit timestamps, step days across month
 * and year ends, and count days back from today.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Calendar;

import org.junit.Test;

/** The date rules that the day pager and the sync rest on. */
public class DateUtilsTest {

  /**
   * Steps back from the real current date, so the string changes with the run day. That is why the
   * relative-index assertions below are built from it rather than from fixed days.
   */
  private static String daysAgo(int days) {
    Calendar cal = Calendar.getInstance();
    cal.add(Calendar.DATE, -days);
    return DateUtils.formatDate(cal.getTime());
  }

  @Test
  public void parsesAndFormatsTheAppsDateForms() {
    // 2024 is a leap year, so February 29 parses. The same calendar then feeds every formatter
    // below.
    Calendar cal = DateUtils.parseDateToCalendar("20240229");
    assertEquals("20240229", DateUtils.formatDate(cal.getTime()));
    assertEquals("2024/02/29", DateUtils.formatSlashDate(cal.getTime()));
    // The start and end strings bound the whole day, from 00:00:00 to 23:59:59.
    assertEquals("2024-02-29 00:00:00", DateUtils.startOfDayString(cal));
    assertEquals("2024-02-29 23:59:59", DateUtils.endOfDayString(cal));
    // The 17-digit compact form ends in three millisecond digits. Here 123 is dropped going to the
    // dash form, and the reverse conversion pads 000.
    assertEquals("2024-02-29 13:05:09",
        DateUtils.convertCompactToDateTime("20240229130509123"));
    assertEquals("20240229130509000",
        DateUtils.convertDateTimeToCompactMillis("2024-02-29 13:05:09"));
    assertEquals("13:05", DateUtils.convertDateTimeToHourMinute("2024-02-29 13:05:09"));
    // An unparsable timestamp gives null here, whereas parseDateToCalendar throws (see the next
    // test).
    assertNull(DateUtils.convertCompactToDateTime("not a date"));
    assertArrayEquals(new String[] {"02", "29"}, DateUtils.splitMonthDay("20240229"));
    // A seven-character day gets null rather than a misplaced month and day.
    assertNull(DateUtils.splitMonthDay("2024229"));
  }

  @Test(expected = IllegalArgumentException.class)
  public void anUnparsableDayIsRejected() {
    DateUtils.parseDateToCalendar("yesterday");
  }

  @Test
  public void stepsDaysAcrossMonthAndYearEnds() {
    assertEquals("20250101", DateUtils.getNextDay("20241231"));
    // Stepping back from March 1, 2024 lands on the leap day.
    assertEquals("20240229", DateUtils.getPreviousDay("20240301"));
  }

  @Test
  public void relativeDayIndexCountsBackFromToday() {
    assertEquals(0, DateUtils.getRelativeDayIndex(daysAgo(0)));
    assertEquals(1, DateUtils.getRelativeDayIndex(daysAgo(1)));
    assertEquals(2, DateUtils.getRelativeDayIndex(daysAgo(2)));
    // Only today and the two days before map to 0, 1 and 2. Three days ago and tomorrow both fall
    // outside and give -1.
    assertEquals(-1, DateUtils.getRelativeDayIndex(daysAgo(3)));
    assertEquals(-1, DateUtils.getRelativeDayIndex(DateUtils.getNextDay(daysAgo(0))));
  }

  @Test
  public void agesFromBirthdays() {
    Calendar cal = Calendar.getInstance();
    cal.add(Calendar.YEAR, -30);
    assertEquals(30, DateUtils.yearsSince(DateUtils.formatDate(cal.getTime())));
    // An empty birthday yields 0 rather than an error.
    assertEquals(0, DateUtils.yearsSince(""));
  }
}

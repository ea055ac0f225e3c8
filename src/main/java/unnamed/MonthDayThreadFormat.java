/*
 * Gives each thread its own MM/dd SimpleDateFormat in the default locale, because SimpleDateFormat
 * is not thread-safe.
 */
package unnamed;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

final class MonthDayThreadFormat extends ThreadLocal<DateFormat> {
  @Override
  protected final DateFormat initialValue() {
    return new SimpleDateFormat("MM/dd", Locale.getDefault());
  }
}

/*
 * Gives each thread its own "yyyy-MM-dd HH" SimpleDateFormat in the default locale, because
 * SimpleDateFormat is not thread-safe.
 */
package unnamed;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

final class DateHourThreadFormat extends ThreadLocal<DateFormat> {
  @Override
  protected final DateFormat initialValue() {
    return new SimpleDateFormat("yyyy-MM-dd HH", Locale.getDefault());
  }
}

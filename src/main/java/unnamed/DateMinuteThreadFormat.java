/*
 * Gives each thread its own "yyyy-MM-dd HH:mm" SimpleDateFormat in the default locale, since
 * SimpleDateFormat is not thread-safe.
 */
package unnamed;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

final class DateMinuteThreadFormat extends ThreadLocal<DateFormat> {
  @Override
  protected final DateFormat initialValue() {
    return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
  }
}

/*
 * Gives each thread a separate yyyyMMddHHmmss SimpleDateFormat in the default locale, since
 * SimpleDateFormat instances are not thread-safe.
 */
package unnamed;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

final class CompactDateTimeThreadFormat extends ThreadLocal<DateFormat> {
  @Override
  protected final DateFormat initialValue() {
    return new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
  }
}

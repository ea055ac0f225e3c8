/*
 * Gives every thread a separate yyyyMMddHHmm SimpleDateFormat in the default locale, because
 * SimpleDateFormat is not thread-safe.
 */
package unnamed;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

final class CompactMinuteThreadFormat extends ThreadLocal<DateFormat> {
  @Override
  protected final DateFormat initialValue() {
    return new SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault());
  }
}

package unnamed;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * DateFormat are not thread-safe, in this override, they will be thread each thread has
 * SimpleDateFormat this is to override initializeValue method.
 */
final class HourMinuteThreadFormat extends ThreadLocal<DateFormat> {
  @Override
  protected final DateFormat initialValue() {
    // Called once per thread on first get(). 24-hour clock, zero-padded, as in "09:05".
    return new SimpleDateFormat("HH:mm", Locale.getDefault());
  }
}

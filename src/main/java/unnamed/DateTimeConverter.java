package unnamed;

import java.util.Date;
import java.util.TimeZone;

import hirondelle.date4j.DateTime;

/**
 * Converts the calendar's date4j days to java.util.Date, at the start of the day in the
 * device's time zone.
 */
public final class DateTimeConverter {
    private DateTimeConverter() {
    }

    public static Date toDate(DateTime dateTime) {
        return new Date(dateTime.getMilliseconds(TimeZone.getDefault()));
    }
}

package unnamed;

import java.util.Locale;

/**
 * Formats USB vendor and product ids as the 4-digit upper-case hex of the unsigned value
 * (0x10C4 gives "10C4").
 */
public final class UsbIdConverter {
    private UsbIdConverter() {
    }

    public static String toIdString(short id) {
        return String.format(Locale.US, "%04X", id & 0xFFFF);
    }
}

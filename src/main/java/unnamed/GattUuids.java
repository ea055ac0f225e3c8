/*
 * Holds the BLE service, write and notify characteristic UUIDs used to talk to the device, plus
 * the standard Client Characteristic Configuration descriptor (0x2902) used to turn on
 * notifications. Two insertion-ordered maps key connect-type codes to a label string resource and
 * an icon drawable.
 */
package unnamed;

import com.garvitor.ibody.R;

import java.util.LinkedHashMap;
import java.util.UUID;

public final class GattUuids {
    public static final UUID SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_CHARACTERISTIC_UUID = UUID.fromString("0000fff6-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_CHARACTERISTIC_UUID = UUID.fromString("0000fff7-0000-1000-8000-00805f9b34fb");
    public static LinkedHashMap<String, Integer> CONNECT_TYPE_ICONS = new LinkedHashMap();
    public static LinkedHashMap<String, Integer> CONNECT_TYPE_STRINGS = new LinkedHashMap();
    public static final UUID CCC_DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");


    static {
        CONNECT_TYPE_STRINGS.put("000100011", Integer.valueOf(R.string.connect_type_rainbow));
        CONNECT_TYPE_STRINGS.put("000100012", Integer.valueOf(R.string.connect_type_tracker));
        // Both connect types share one icon.
        CONNECT_TYPE_ICONS.put("000100011", Integer.valueOf(R.drawable.ic_connect_type_ibody_device));
        CONNECT_TYPE_ICONS.put("000100012", Integer.valueOf(R.drawable.ic_connect_type_ibody_device));
    }
}

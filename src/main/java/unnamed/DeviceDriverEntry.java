package unnamed;

import android.hardware.usb.UsbDevice;

/**
 * A USB band as found by the connect service: the device and its serial port (null when no
 * driver fits).
 */
public final class DeviceDriverEntry {
    public final UsbDevice device;
    public final SerialPort port;

    public DeviceDriverEntry(UsbDevice device, SerialPort port) {
        this.device = device;
        this.port = port;
    }
}

package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.SerialPort;

/**
 * Stand-in for the USB serial driver library (not served by any registry; the app calls it by
 * short member names). It knows the one adapter chip family the app looks for (vendor 0x10C4): such a device has
 * one serial port. Whatever is at the other end of a device's line is plugged in by its device
 * name with {@link #plug}.
 */
public final class UsbSerialProber {

  /** Vendor id of the adapter chips this prober has a driver for. */
  public static final int VENDOR_SILABS = 0x10C4;

  private static final Map<String, SerialPort.Peer> PEERS =
      new ConcurrentHashMap<String, SerialPort.Peer>();

  private UsbSerialProber() {
  }

  /** Puts {@code peer} at the other end of the device's line; null unplugs it. */
  public static void plug(String deviceName, SerialPort.Peer peer) {
    if (peer == null) {
      PEERS.remove(deviceName);
    } else {
      PEERS.put(deviceName, peer);
    }
  }

  /** The serial ports of {@code device}: one for a known chip, none for any other device. */
  public static List<SerialPort> b(UsbManager manager, UsbDevice device) {
    List<SerialPort> ports = new ArrayList<SerialPort>();
    if (device != null && device.getVendorId() == VENDOR_SILABS) {
      ports.add(new SerialPort(manager, device, PEERS.get(device.getDeviceName())));
    }
    return ports;
  }
}

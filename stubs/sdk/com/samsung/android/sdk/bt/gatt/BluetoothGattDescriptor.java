package com.samsung.android.sdk.bt.gatt;

import java.util.UUID;

/** Stand-in for a phone maker's Bluetooth LE SDK (not served by any registry), which only that
 * maker's Android 4.2 phones carry. A descriptor of a characteristic, e.g. the one that turns notifications on. */
public class BluetoothGattDescriptor {

  public static final byte[] ENABLE_NOTIFICATION_VALUE = {0x01, 0x00};
  public static final byte[] DISABLE_NOTIFICATION_VALUE = {0x00, 0x00};

  private final UUID uuid;
  private byte[] value;

  public BluetoothGattDescriptor(UUID uuid) {
    this.uuid = uuid;
  }

  public UUID getUuid() {
    return uuid;
  }

  public byte[] getValue() {
    return value;
  }

  public boolean setValue(byte[] value) {
    this.value = value;
    return true;
  }
}

package com.samsung.android.sdk.bt.gatt;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Stand-in for a phone maker's Bluetooth LE SDK (not served by any registry), which only that
 * maker's Android 4.2 phones carry. A value of a remote service, with its descriptors. */
public class BluetoothGattCharacteristic {

  private final UUID uuid;
  private final List<BluetoothGattDescriptor> descriptors = new ArrayList<BluetoothGattDescriptor>();
  private byte[] value;

  public BluetoothGattCharacteristic(UUID uuid) {
    this.uuid = uuid;
  }

  public UUID getUuid() {
    return uuid;
  }

  public boolean addDescriptor(BluetoothGattDescriptor descriptor) {
    return descriptors.add(descriptor);
  }

  public BluetoothGattDescriptor getDescriptor(UUID id) {
    for (BluetoothGattDescriptor d : descriptors) {
      if (d.getUuid().equals(id)) {
        return d;
      }
    }
    return null;
  }

  public byte[] getValue() {
    return value;
  }

  public boolean setValue(byte[] value) {
    this.value = value;
    return true;
  }
}

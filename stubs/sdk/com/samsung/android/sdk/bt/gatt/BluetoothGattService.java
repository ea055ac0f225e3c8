package com.samsung.android.sdk.bt.gatt;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Stand-in for a phone maker's Bluetooth LE SDK (not served by any registry), which only that
 * maker's Android 4.2 phones carry. A service of a remote device, with its characteristics. */
public class BluetoothGattService {

  private final UUID uuid;
  private final List<BluetoothGattCharacteristic> characteristics =
      new ArrayList<BluetoothGattCharacteristic>();

  public BluetoothGattService(UUID uuid) {
    this.uuid = uuid;
  }

  public UUID getUuid() {
    return uuid;
  }

  public boolean addCharacteristic(BluetoothGattCharacteristic characteristic) {
    return characteristics.add(characteristic);
  }

  public BluetoothGattCharacteristic getCharacteristic(UUID id) {
    for (BluetoothGattCharacteristic c : characteristics) {
      if (c.getUuid().equals(id)) {
        return c;
      }
    }
    return null;
  }
}

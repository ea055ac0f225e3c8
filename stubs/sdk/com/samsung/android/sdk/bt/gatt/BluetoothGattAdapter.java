package com.samsung.android.sdk.bt.gatt;

import android.bluetooth.BluetoothProfile;
import android.content.Context;

/**
 * Stand-in for a phone maker's Bluetooth LE SDK (not served by any registry), which only that
 * maker's Android 4.2 phones carry. This machine is not such a phone, so the GATT profiles are not there: asking for one
 * answers false and the listener is never connected.
 */
public final class BluetoothGattAdapter {

  public static final int GATT = 7;
  public static final int GATT_SERVER = 8;

  private BluetoothGattAdapter() {
  }

  public static boolean getProfileProxy(Context context, BluetoothProfile.ServiceListener listener,
      int profile) {
    return false;
  }

  public static void closeProfileProxy(int profile, BluetoothProfile proxy) {
  }
}

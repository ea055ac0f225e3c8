package com.samsung.android.sdk.bt.gatt;

import android.bluetooth.BluetoothDevice;

/** Stand-in for a phone maker's Bluetooth LE SDK (not served by any registry), which only that
 * maker's Android 4.2 phones carry. What the GATT server profile reports; the app overrides what it needs. */
public abstract class BluetoothGattServerCallback {

  public void onAppRegistered(int status) {
  }

  public void onScanResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
  }

  public void onConnectionStateChange(BluetoothDevice device, int status, int newState) {
  }
}

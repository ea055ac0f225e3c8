package com.samsung.android.sdk.bt.gatt;

import android.bluetooth.BluetoothDevice;

/** Stand-in for a phone maker's Bluetooth LE SDK (not served by any registry), which only that
 * maker's Android 4.2 phones carry. What the GATT client profile reports; the app overrides what it needs. */
public abstract class BluetoothGattCallback {

  public void onAppRegistered(int status) {
  }

  public void onScanResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
  }

  public void onConnectionStateChange(BluetoothDevice device, int status, int newState) {
  }

  public void onServicesDiscovered(BluetoothDevice device, int status) {
  }

  public void onCharacteristicRead(BluetoothGattCharacteristic characteristic, int status) {
  }

  public void onCharacteristicWrite(BluetoothGattCharacteristic characteristic, int status) {
  }

  public void onCharacteristicChanged(BluetoothGattCharacteristic characteristic) {
  }

  public void onDescriptorRead(BluetoothGattDescriptor descriptor, int status) {
  }

  public void onDescriptorWrite(BluetoothGattDescriptor descriptor, int status) {
  }

  public void onReadRemoteRssi(BluetoothDevice device, int rssi, int status) {
  }
}

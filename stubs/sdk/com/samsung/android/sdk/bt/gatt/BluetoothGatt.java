package com.samsung.android.sdk.bt.gatt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for a phone maker's Bluetooth LE SDK (not served by any registry), which only that
 * maker's Android 4.2 phones carry. The GATT client profile. {@link BluetoothGattAdapter} never hands one out here; one with no
 * stack behind it connects to nothing, finds no services and writes nothing.
 */
public class BluetoothGatt implements BluetoothProfile {

  BluetoothGatt() {
  }

  public boolean registerApp(BluetoothGattCallback callback) {
    return false;
  }

  public void unregisterApp() {
  }

  public void startScan() {
  }

  public void stopScan() {
  }

  public boolean connect(BluetoothDevice device, boolean autoConnect) {
    return false;
  }

  public void cancelConnection(BluetoothDevice device) {
  }

  public boolean removeBond(BluetoothDevice device) {
    return false;
  }

  public boolean discoverServices(BluetoothDevice device) {
    return false;
  }

  public BluetoothGattService getService(BluetoothDevice device, UUID uuid) {
    return null;
  }

  public boolean setCharacteristicNotification(BluetoothGattCharacteristic characteristic,
      boolean enable) {
    return false;
  }

  public boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
    return false;
  }

  public boolean writeDescriptor(BluetoothGattDescriptor descriptor) {
    return false;
  }

  @Override
  public List<BluetoothDevice> getConnectedDevices() {
    return new ArrayList<BluetoothDevice>();
  }

  @Override
  public int getConnectionState(BluetoothDevice device) {
    return STATE_DISCONNECTED;
  }

  @Override
  public List<BluetoothDevice> getDevicesMatchingConnectionStates(int[] states) {
    return new ArrayList<BluetoothDevice>();
  }

  // Members the host's profile interface also declares; no stack is behind this profile.

  public void onServiceConnected(IBinder service) {
  }

  public void onServiceDisconnected() {
  }

  public BluetoothAdapter getAdapter() {
    return BluetoothAdapter.getDefaultAdapter();
  }
}

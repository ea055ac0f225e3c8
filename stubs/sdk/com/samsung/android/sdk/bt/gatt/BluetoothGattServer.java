package com.samsung.android.sdk.bt.gatt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a phone maker's Bluetooth LE SDK (not served by any registry), which only that
 * maker's Android 4.2 phones carry. The GATT server profile. {@link BluetoothGattAdapter} never hands one out here; one with no
 * stack behind it registers nothing.
 */
public class BluetoothGattServer implements BluetoothProfile {

  BluetoothGattServer() {
  }

  public boolean registerApp(BluetoothGattServerCallback callback) {
    return false;
  }

  public void unregisterApp() {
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

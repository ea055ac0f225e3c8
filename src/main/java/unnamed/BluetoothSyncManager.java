/*
 * Runs pedometer binding and data sync over Bluetooth through one of two bound services, a
 * standard BLE service or an S4 variant, selected by flags set once at construction. When both
 * flags hold, every branch takes the BLE path. bindService starts the binding, and
 * BluetoothServiceConnection later sets bleService or s4BleService under startLock and notifies
 * it, which ends the waits in startSync and scanAllDevices. startSync and bindSelectedDevice run a
 * fixed request sequence on the connected device, report each stage through MessageCenter and
 * clear the service's received replies in finally. stopService tears down both bindings.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Log;

import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.common.ExecWithErrorCode;
import com.garvitor.ibody.model.device.dto.DeviceMsgReqDataDistributed;
import com.garvitor.ibody.model.device.dto.DeviceMsgReqGetCapacity;
import com.garvitor.ibody.model.device.dto.DeviceMsgResDataDetail;
import com.garvitor.ibody.service.BluetoothLeService;
import com.garvitor.ibody.service.MySportsCoreService;
import com.garvitor.ibody.service.S4BLEService;

public class BluetoothSyncManager {
	static final String TAG = BluetoothSyncManager.class.getSimpleName();
	/**
	 * Built when the class loads, so the application singleton must already exist, because the
	 * constructor reads its context.
	 */
	private static BluetoothSyncManager INSTANCE = new BluetoothSyncManager();
	private Context context;
	/**
	 * Guards connected, the service references and the connection objects, and is shared with
	 * BluetoothServiceConnection, which notifies it when a service arrives.
	 */
	public final Object startLock = new Object();
	/**
	 * Set by onServiceConnected, cleared on disconnect or by stopService; bindService binds the
	 * Bluetooth service only while this is false.
	 */
	boolean connected = false;
	boolean useBle = false;
	boolean useS4 = false;
	boolean sportsCoreBound = false;
	BluetoothLeService bleService;
	S4BLEService s4BleService;
	MySportsCoreService sportsCoreService;
	private ServiceConnection serviceConnection, sportsCoreConnection;
	/**
	 * Receives the final sync detail from startSync as message what 0.
	 */
	SyncHandler handler;

	private BluetoothSyncManager() {
		context = SportApplication.getInstance().getAppContext();
		useBle = DeviceUtils.isAtLeastApi18();
		// useS4 takes effect only when useBle is false, because every branch below tests useBle
		// first.
		useS4 = DeviceUtils.isSamsungApi17();
	}

	public static BluetoothSyncManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Binds the Bluetooth service and the core service, each only once: the first while not
	 * connected and no connection object exists, the second while sportsCoreBound is false and no
	 * listener exists. The connection objects are kept so that stopService can unbind them later.
	 */
	private void bindService() {
		synchronized (startLock) {
			if (!connected && serviceConnection == null) {
				Intent intent = null;
				if (useBle) {
					intent = new Intent(context, BluetoothLeService.class);
				} else if (useS4) {
					intent = new Intent(context, S4BLEService.class);
				}
				// With neither backend available nothing is bound, and returning here also skips
				// the core-service binding below.
				if (intent == null) {
					Log.i(TAG, "start service fail! service is null!");
					return;
				}
				// Assigned before binding, so a second call made before onServiceConnected sees a
				// pending connection and does not bind again.
				serviceConnection = new BluetoothServiceConnection(this);
				context.bindService(intent, serviceConnection,
						Context.BIND_AUTO_CREATE);
				Log.i(TAG, "start bind service");
			} else {
				Log.i(TAG, "Attempting to connect whilst already connected");
			}
			if (!sportsCoreBound && sportsCoreConnection == null) {
				sportsCoreConnection = new ServiceConnectionListener(this);
				Intent intent = new Intent(context, MySportsCoreService.class);
				context.bindService(intent, sportsCoreConnection,
						Context.BIND_AUTO_CREATE);
			}
		}
	}
	
	/**
	 * Unbinds and then stops the Bluetooth service, choosing its class from useBle, and releases
	 * the core binding. An IllegalArgumentException from either unbindService call, which the
	 * platform throws for a connection it does not hold, is only logged. If the first call throws,
	 * the core binding stays in place.
	 */
	public final void stopService() {
		synchronized (startLock) {
			try {
				if (connected) {
					Log.i(TAG, "start unbind and stop service");
					context.unbindService(serviceConnection);
					bleService = null;
					s4BleService = null;
					serviceConnection = null;
					connected = false;
					Intent intent = new Intent(context,
							useBle ? BluetoothLeService.class : S4BLEService.class);
					context.stopService(intent);
				}
				if (sportsCoreBound) {
					sportsCoreBound = false;
					context.unbindService(sportsCoreConnection);
					sportsCoreConnection = null;
				}
			} catch (IllegalArgumentException e) {
				Log.e(TAG, Log.getStackTraceString(e));
			}
		}
	}

	/**
	 * Drops the device link on the active service, and the S4 path also removes the bond. Nothing
	 * happens while that service is not yet connected.
	 */
	public final void resetDevice() {
		if (useBle) {
			if (bleService != null) {
				bleService.resetConnectionState();
				bleService.disconnect();
				bleService.close();
			}
		} else if (useS4) {
			if (s4BleService != null) {
				s4BleService.resetConnectionState();
				s4BleService.disconnectDevice();
				s4BleService.removeBond();
			}
		}
	}

	/**
	 * Blocking sync of one device: it waits for the service, scans for deviceCode, connects,
	 * pushes date, goal and user info, reads which days hold data, then fetches the detail and
	 * posts it to handler. With first argument 2 it sends 1 after the device is found, 2 after
	 * connecting, 3 to 6 after each request, 8 when there is nothing to sync, -1 when no device is
	 * found, and 9 when connecting fails or ExecWithErrorCode is thrown. It sleeps at least 4 s in
	 * total, so it blocks the calling thread.
	 */
	public final void startSync(String deviceCode) {
		AppLogger.getInstance().log("startSych device code=" + deviceCode);
		
		BluetoothDevice bluetoothDev = null;
		if (bleService == null && s4BleService == null) {
			synchronized (startLock) {
				try {
					AppLogger.getInstance().log("service not connected, mStartLock.wait");
					// Returns early on notifyAll from onServiceConnected, otherwise after one
					// second.
					startLock.wait(1000L);
				} catch (InterruptedException e) {
					AppLogger.getInstance().log("wait BLE_SERVICE_STARTUP_PERIOD", e);
				}
			}
		}
		if (bleService == null && s4BleService == null) {
			AppLogger
					.getInstance()
					.log("startSych again, mBluetoothLeService == null && mS4bleService == null");
			if (!useBle && !useS4) {
				MessageCenter.send(2, 9);
				return;
			}
			// Binds, then calls itself again. Each round waits up to one more second, and the
			// recursion continues until a service reference is set.
			bindService();
			startSync(deviceCode);
			return;// 重新调用方法
		}
		
		try {
			// add delay
			try {
				// Fixed 3 s pause before scanning, added to any wait above.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				AppLogger.getInstance().log("set value InterruptedException", e);
			}
			
			if (useBle) {
				bluetoothDev = bleService.scanForDevice(deviceCode);
			} else if (useS4) {
				bluetoothDev = s4BleService.scanForDevice(deviceCode);
			}
			if (bluetoothDev == null) { // not found clearly
				AppLogger.getInstance().log("mBluetoothDevice is not exsit, stop sync",
						null);
				MessageCenter.send(2, -1);
				return;
			}
			MessageCenter.send(2, 1);
			// Up to three connect attempts with a 1 s pause after each failure, so three failures
			// cost 3 s and leave result false.
			int cntLimit = 3;
			boolean result = false;
			for (int i = 0; i < cntLimit; i++) {
				if (useBle) {
					result = bleService.connect(bluetoothDev.getAddress());
				} else if (useS4) {
					result = s4BleService.connectDevice(bluetoothDev
							.getAddress());
				}
				if (!result) {
					try {
						AppLogger
								.getInstance()
								.log("connect failed, will retry 1000ms later",
										null);
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						AppLogger.getInstance().log("set value InterruptedException", e);
					}
					continue;
				} else
					break;
			}
			// delay 1000 ms
			AppLogger.getInstance().log(
					"connect result：" + result + " address: "
							+ bluetoothDev.getAddress() + " mDeviceCode: "
							+ deviceCode);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				AppLogger.getInstance().log("set value InterruptedException", e);
			}
			if (result) {
				MessageCenter.send(2, 2);
				DeviceMsgResDataDetail allDataResDataDetail = null;

				// Both backends run the same request order; S4 sets the goal through
				// requestSetGoal.
				if (useBle) {
					AppLogger.getInstance().log("start requestSetDate");
					bleService.requestSetDate();
					AppLogger.getInstance().log("end requestSetDate");
					MessageCenter.send(2, 3);

					AppLogger.getInstance().log("start requestSetGoalStep");
					bleService.requestSetGoalStep();
					AppLogger.getInstance().log("end requestSetGoalStep");
					MessageCenter.send(2, 4);

					AppLogger.getInstance().log("start requestSetUserInfo");
					bleService.requestSetUserInfo();
					AppLogger.getInstance().log("end requestSetUserInfo");
					MessageCenter.send(2, 5);

					AppLogger.getInstance().log("start requestGetDataDistributed");
					DeviceMsgReqDataDistributed result3 = bleService
							.requestGetDataDistributed();
					AppLogger.getInstance().log("end requestGetDataDistributed");
					MessageCenter.send(2, 6);
					// A missing or empty day list ends the sync here with code 8, and finally
					// still clears replies.
					if (result3 == null || result3.hasDataDays.size() <= 0) {
						AppLogger.getInstance().log("pedometer is not data");
						MessageCenter.send(2, 8);
						return;
					}
					AppLogger.getInstance().log("start sychDataAndUpload");
					allDataResDataDetail = bleService
							.syncDataAndUpload(result3);
					AppLogger.getInstance().log("end sychDataAndUpload");
				} else if (useS4) {
					AppLogger.getInstance().log("start requestSetDate");
					s4BleService.requestSetDate();
					AppLogger.getInstance().log("end requestSetDate");
					MessageCenter.send(2, 3);
					
					AppLogger.getInstance().log("start requestSetGoalStep");
					s4BleService.requestSetGoal();
					AppLogger.getInstance().log("end requestSetGoalStep");
					MessageCenter.send(2, 4);
					
					AppLogger.getInstance().log("start requestSetUserInfo");
					s4BleService.requestSetUserInfo();
					AppLogger.getInstance().log("end requestSetUserInfo");
					MessageCenter.send(2, 5);
					
					AppLogger.getInstance().log("start requestGetDataDistributed");
					DeviceMsgReqDataDistributed result3 = s4BleService.requestGetDataDistributed();
					AppLogger.getInstance().log("end requestGetDataDistributed");
					MessageCenter.send(2, 6);
					if (result3 == null || result3.hasDataDays.size() <= 0) {
						AppLogger.getInstance().log("pedometer is not data");
						MessageCenter.send(2, 8);
						return;
					}
					AppLogger.getInstance().log("start sychDataAndUpload");
					allDataResDataDetail = s4BleService.syncDataAndUpload(result3);
					AppLogger.getInstance().log("end sychDataAndUpload");
				}
				
				StatLogger.getInstance().startCollect(3, 0);
				// Code 8 is sent for empty detail, but a non-null detail is still posted below
				// even when both maps are empty.
				if (allDataResDataDetail == null
						|| (allDataResDataDetail.pedometerSleepMaps.size() == 0 && allDataResDataDetail.pedometerSportMaps
								.size() == 0)) {
					AppLogger.getInstance().log("pedometer is not data");
					MessageCenter.send(2, 8);
				}

				if (allDataResDataDetail != null) {
					AppLogger
							.getInstance()
							.log("sychDataAndUpload allDataResDataDetail sleep:"
									+ allDataResDataDetail.pedometerSleepMaps
											.size()
									+ " sport:"
									+ allDataResDataDetail.pedometerSportMaps
											.size());
					AppLogger.getInstance().log(
							"send message EVENT_UPLOAD_SYCH_DEVICE_DATA");
					handler.sendMessage(handler.obtainMessage(
							0, allDataResDataDetail));
				}
			} else {
				MessageCenter.send(2, 9);
			}
		} catch (ExecWithErrorCode e) {
			// Only ExecWithErrorCode is caught; other runtime exceptions leave the method once
			// finally has run.
			AppLogger.getInstance().log(e.getMessage() + "\n" + Log.getStackTraceString(e), e);
			MessageCenter.send(2, 9);
			StatLogger.getInstance().startCollect(3, 1);
		} finally {
			// Runs on every exit, including the early returns above, against whichever service is
			// active.
			if (useBle) {
				if (bleService != null) {
					bleService.clearDeviceReceivedReply();
				}
			} else if (s4BleService != null) {
				s4BleService.clearDeviceReceivedReply();
			}
		}
	}

	/**
	 * Connects to a device the user picked, checks it with requestKnock, pushes settings, reads
	 * whether it has data days and its capacity, records the binding through CommandChecksum, and
	 * sends 113 with a BindResultInfo once user info loads. With first argument 8, any failure
	 * sends 161 and a failed loadUserInfo sends 114. Unlike startSync it does not wait for the
	 * service, so a null service reference throws, and the catch turns that into 161.
	 */
	public final void bindSelectedDevice(BluetoothDevice device, int version) {
		BindResultInfo resultInfo;
		try {
			if (device == null) {
				MessageCenter.send(8,
						161);
				return;
			}
			String deviceCode = "";
			// The code is the text between the first and any second occurrence of the marker in
			// the name, with all spaces removed: the marker followed by " 12 AB" gives "12AB". A
			// name without the marker keeps an empty code. A name ending in the marker has no
			// second element, and the resulting exception reaches the catch below.
			if (device.getName().indexOf("ibody") >= 0) {
				deviceCode = device.getName().split("ibody")[1].replaceAll(" ",
						"");
			}

			// connect
			boolean connectResult = false;
			if (useBle) {
				connectResult = bleService.connect(device.getAddress());
			} else if (useS4) {
				connectResult = s4BleService.connectDevice(device.getAddress());
			}
			AppLogger.getInstance().log(
					"selectAndKnockMe, connect result：" + connectResult
							+ " mDeviceAddress:" + device.getAddress()
							+ " deviceCode：" + deviceCode);
			if (connectResult) {
				MessageCenter.send(8,
						32);
				boolean result = false;
				if (useBle) {
					result = bleService.requestKnock();
				} else if (useS4) {
					result = s4BleService.requestKnock();
				}
				AppLogger.getInstance().log("requestKnock result:" + result);
				if (result) {
					MessageCenter.send(8,
							33);

					boolean hasDetailData = true;
					// Stays -1 when no capacity reply is returned.
					int capacity = -1;
					if (useBle) {
						AppLogger.getInstance().log("selectAndKnockMe requestSetDate");
						bleService.requestSetDate();

						AppLogger.getInstance().log("selectAndKnockMe requestSetGoalStep");
						bleService.requestSetGoalStep();

						AppLogger.getInstance().log("selectAndKnockMe requestSetUserInfo");
						bleService.requestSetUserInfo();
						DeviceMsgReqDataDistributed deviceMsgDetail = null;
						deviceMsgDetail = bleService.requestGetDataDistributed();
						if (deviceMsgDetail != null
								&& deviceMsgDetail.hasDataDays.size() > 0) {
							hasDetailData = true;
						} else {
							hasDetailData = false;
						}
						
						DeviceMsgReqGetCapacity deviceMsgGetCapacity = bleService.requestGetCapacity();
						if (deviceMsgGetCapacity != null) {
							capacity = deviceMsgGetCapacity.capacity;
						}
					} else if (useS4) {
						AppLogger.getInstance().log("selectAndKnockMe requestSetDate");
						s4BleService.requestSetDate();

						AppLogger.getInstance().log("selectAndKnockMe requestSetGoalStep");
						s4BleService.requestSetGoal();

						AppLogger.getInstance().log("selectAndKnockMe requestSetUserInfo");
						s4BleService.requestSetUserInfo();
						DeviceMsgReqDataDistributed deviceMsgDetail = null;
						deviceMsgDetail = s4BleService.requestGetDataDistributed();
						if (deviceMsgDetail != null
								&& deviceMsgDetail.hasDataDays.size() > 0) {
							hasDetailData = true;
						} else {
							hasDetailData = false;
						}
						DeviceMsgReqGetCapacity deviceMsgGetCapacity = s4BleService.requestGetCapacity();
						if (deviceMsgGetCapacity != null) {
							capacity = deviceMsgGetCapacity.capacity;
						}
					}
					StatLogger.getInstance().startCollect(2, 0);
					CommandChecksum.getInstance();
					// Looked up before bindDevice runs, so it reflects whether the code was known
					// before this binding.
					boolean isFirstTime = CommandChecksum
							.getDeviceByCode(deviceCode) == null;

					AppLogger.getInstance().log("selectAndKnockMe bindPedometer");
					int code = version;
					CommandChecksum.getInstance();
					CommandChecksum
							.bindDevice(deviceCode, code);

					AppLogger.getInstance().log("selectAndKnockMe syncUserInfoAsync");
					if (UserSyncManager.getInstance().loadUserInfo()) {
						resultInfo = new BindResultInfo();
						resultInfo.deviceCode = deviceCode;
						resultInfo.hasDetailData = hasDetailData;
						resultInfo.isFirstTime = isFirstTime;
						resultInfo.capacity = capacity;
						MessageCenter.send(8,
								113, resultInfo);
					} else {
						MessageCenter.send(8,
								114);
					}
				} else {
					AppLogger.getInstance().log("selectAndKnockMe requestKnock failed",
							null);
					MessageCenter.send(8,
							161);
				}
			} else {
				AppLogger.getInstance().log("selectAndKnockMe connect failed", null);
				MessageCenter.send(8,
						161);
			}
		} catch (Exception e) {
			// Error code 200003 is also counted by StatLogger before the general 161 report.
			if (e instanceof ExecWithErrorCode) {
				String Code = ((ExecWithErrorCode) e).getErrorCode();
				if ("200003".equals(Code)) {
					StatLogger.getInstance().startCollect(2, 1);
				}
			}
			AppLogger.getInstance().log(
					"bind device, selectAndKnockMe: " + Log.getStackTraceString(e),
					e);
			MessageCenter.send(8,
					161);
		} finally {
			if (useBle) {
				if (bleService != null) {
					bleService.clearDeviceReceivedReply();
				}
			} else if (s4BleService != null) {
				s4BleService.clearDeviceReceivedReply();
			}
		}
	}

	/**
	 * Returns true when the call finishes without ExecWithErrorCode, including when neither
	 * backend is active and nothing is called. A null service reference throws
	 * NullPointerException out of the method. Replies are cleared in every case.
	 */
	public final boolean deletePedometerData(boolean enable) {
		try {
			if (useBle) {
				bleService.deletePedometerData(enable);
			} else if (useS4) {
				s4BleService.deletePedometerData(enable);
			}
			return true;
		} catch (ExecWithErrorCode e) {
			AppLogger.getInstance().log("deletePedometerData failed:", e);
		} finally {
			if (useBle) {
				if (bleService != null) {
					bleService.clearDeviceReceivedReply();
				}
			} else if (s4BleService != null) {
				s4BleService.clearDeviceReceivedReply();
			}
		}
		return false;
	}

	/**
	 * scan all device
	 */
	public final void scanAllDevices() {
		AppLogger.getInstance().log("--scanAllDevice--");
		// Same one-second wait as startSync before the active backend is checked.
		if (bleService == null && s4BleService == null) {
			synchronized (startLock) {
				try {
					AppLogger.getInstance().log("service not connected, mStartLock.wait");
					startLock.wait(1000L);
				} catch (InterruptedException e) {
					AppLogger.getInstance().log("scanAllDevice InterruptedException", e);
				}
			}
		}
		if (useBle) {
			// check failure and continue
			if (bleService == null) {
				AppLogger.getInstance().log("scanAllDevice mBluetoothLeService is null");
				// Rebinds and retries; the recursion continues until the active backend's service
				// is set.
				bindService();
				scanAllDevices();
				return;
			}
			// Passing null instead of a device code starts an unfiltered scan, and the returned
			// device is discarded.
			bleService.scanForDevice((String) null);
		} else if (useS4) {
			// check failure and continue
			if (s4BleService == null) {
				AppLogger.getInstance().log("scanAllDevice mBluetoothLeService is null");
				bindService();
				scanAllDevices();
				return;
			}
			s4BleService.scanForDevice((String) null);
		}
	}

	/**
	 * Does nothing while the active service is not yet connected.
	 */
	public final void stopScan() {
		AppLogger.getInstance().log("--stopScan--");
		if (useBle) {
			if (bleService != null) {
				bleService.stopScan();
			}
		} else if (useS4) {
			if (s4BleService != null) {
				s4BleService.setScanning(false);
			}
		}
	}
}

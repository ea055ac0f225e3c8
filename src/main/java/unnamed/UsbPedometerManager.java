/*
 * Drives a pedometer attached over USB through a bound serial service held in the inherited
 * service field. Most flows first call readDeviceCode, which dispatches the device port at a baud
 * rate chosen by protocol version and reads the device's user record. The code it returns gates
 * binding in syncPedometer and data sync in syncDeviceData. Each device exchange clears the
 * service's frames in a finally block. Results go out through MessageCenter, with first argument
 * 27 for binding and 2 for sync.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.garvitor.ibody.common.ExecWithErrorCode;
import com.garvitor.ibody.model.device.dto.DeviceMsgResDataDetail;
import com.garvitor.ibody.model.device.usb.UsbMsgReqDataDistributed;
import com.garvitor.ibody.model.device.usb.UsbMsgReqGetCapacity;
import com.garvitor.ibody.model.device.usb.UsbMsgReqGetUser;
import com.garvitor.ibody.service.UsbSerialService;

/**
 * Pedometer connected over USB.
 */
public final class UsbPedometerManager extends DeviceManagerBase {

	/**
	 * Created eagerly; the private constructor makes getInstance the only way to reach it.
	 */
	private static UsbPedometerManager INSTANCE = new UsbPedometerManager();

	private UsbPedometerManager() {
	}

	public static UsbPedometerManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Blocks until the inherited service is set. Each round waits up to 1 s on lock, then calls
	 * connectService if the service is still unset, with no limit on rounds; interrupts are
	 * ignored.
	 */
	public final UsbManager getUsbManager() {
		while (service == null) {
			synchronized (lock) {
				try {
					lock.wait(1000L);
				} catch (InterruptedException e) {
					// keep waiting for the service
				}
			}
			if (service == null) {
				// service still not connected, bind again
				connectService();
			}
		}
		synchronized (lock) {
			return service != null ? service.getUsbManager() : null;
		}
	}

	/**
	 * Same wait-and-rebind loop as getUsbManager, returning the device handle whose port
	 * readDeviceCode dispatches.
	 */
	public final DeviceDriverEntry getUsbDevice() {
		while (service == null) {
			synchronized (lock) {
				try {
					lock.wait(1000L);
				} catch (InterruptedException e) {
					// keep waiting for the service
				}
			}
			if (service == null) {
				// service still not connected, bind again
				connectService();
			}
		}
		synchronized (lock) {
			return service != null ? service.getDeviceHandle() : null;
		}
	}

	/**
	 * Binding flow for USB: a code must be readable first, then the device is verified, checked
	 * for capacity and initialized before its status and capacity are read. With first argument
	 * 27, 113 carries a BindResultInfo and 114 covers an unreadable code, any exception or a
	 * failed loadUserInfo.
	 */
	public final void syncPedometer(int version) {
		String code = readDeviceCode(version);
		if (TextUtils.isEmpty(code)) {
			MessageCenter.send(27, 114);
			return;
		}
		try {
			service.verifyDevice();
			service.isCapacityOk();
			service.initDevice();

			boolean hasDetailData = false;
			UsbMsgReqDataDistributed result4 = (UsbMsgReqDataDistributed) service
					.getStatus();
			// True only when at least one data day is reported.
			if (result4 != null && result4.hasDataDays.size() > 0) {
				hasDetailData = true;
			}
			UsbMsgReqGetCapacity usbGetCapacity = service.getCapacity();
			int capacity = -1;
			if (usbGetCapacity != null) {
				capacity = usbGetCapacity.capacity;
			}

			MessageCenter.send(27, 112);

			CommandChecksum.getInstance();
			// Looked up before bindDevice, so it reflects whether the code was already known.
			boolean isFirstTime = CommandChecksum.getDeviceByCode(code) == null;

			CommandChecksum.getInstance();
			CommandChecksum.bindDevice(code, version);

			if (UserSyncManager.getInstance().loadUserInfo()) {
				BindResultInfo resultInfo = new BindResultInfo();
				resultInfo.deviceCode = code;
				resultInfo.hasDetailData = hasDetailData;
				resultInfo.isFirstTime = isFirstTime;
				resultInfo.capacity = capacity;
				MessageCenter.send(27, 113, resultInfo);
			} else {
				MessageCenter.send(27, 114);
			}
		} catch (Exception e) {
			MessageCenter.send(27, 114);
		} finally {
			if (service != null) {
				service.clearFrames();
			}
		}
	}

	/**
	 * Tries the version inferred from the string first, then the other. For example, when
	 * isCode0101 holds it reads at 57600 baud (0), and on an empty result it closes the device and
	 * retries at 9600 baud (1). If both reads fail, the result is null or empty.
	 */
	public final String requestDeviceCode(String version) {
		int pedometerVersion = DeviceUtils.isCode0101(version) ? 0 : 1;
		String code = readDeviceCode(pedometerVersion);
		if (TextUtils.isEmpty(code)) {
			closeDevice();
			// 0<-->1, swap version number
			code = readDeviceCode(pedometerVersion == 1 ? 0 : 1);
		}
		return code;
	}

	/**
	 * Returns the upper-cased code from the user record, or null when there is no device or
	 * service, dispatch fails, the read throws or the code is empty.
	 */
	private String readDeviceCode(int version) {
		String code = null;
		DeviceDriverEntry device = getUsbDevice();
		if (device == null || service == null) {
			return code;
		}
		boolean result;
		synchronized (lock) {
			int baudRate = 57600;
			// Version 0 uses 57600 baud and any other version 9600.
			if (version == 0) {
				baudRate = 57600;
			} else {
				baudRate = 9600;
			}
			result = service.dispatch(device.port, baudRate);
		}

		UsbMsgReqGetUser msg = null;
		if (result) {
			try {
				msg = service.getUserInfo();
			} catch (Exception e) {
				// treated as no device code
			} finally {
				// Frames are cleared even when getUserInfo throws.
				service.clearFrames();
			}

			if (msg != null && !TextUtils.isEmpty(msg.deviceCode)) {
				code = msg.deviceCode.toUpperCase();
			}
		}
		return code;
	}

	@Override
	public final void bindService() {
		final Intent intent = new Intent(context, UsbSerialService.class);
		context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		Log.i(logTag, "start bind service");
	}

	@Override
	public final void unbindService() {
		final Intent intent = new Intent(context, UsbSerialService.class);
		context.stopService(intent);
	}

	@Override
	public final void onBind(IBinder iservice) {
		// The service is kept even when isReady is false; that case is only logged.
		service = ((ConnectServiceBinder) iservice).getService();
		if (!service.isReady()) {
			Log.w(logTag, "Unable to initialize Bluetooth");
		}
	}

	/**
	 * requestDeviceCode calls this between its two baud-rate attempts.
	 */
	public final void closeDevice() {
		if (service != null) {
			service.clearStatus();
			service.prepareDevice();
			service.disconnect();
		}
	}

	/**
	 * Sync flow for USB that uses the same first argument 2 as the Bluetooth sync: 2 to 6 after
	 * each step, -1 when the code does not match, 8 when there is nothing to upload, and 9 on any
	 * exception. While service is null it returns without sending anything.
	 */
	public final void syncDeviceData(int versionCode, String usbCode) {
		try {
			if (service == null) {
				return;
			}
			String code = readDeviceCode(versionCode);
			// Continues only when usbCode is non-empty and equals the code just read; a null read
			// code fails because equals(null) is false.
			if (TextUtils.isEmpty(usbCode)
					|| (!TextUtils.isEmpty(usbCode) && !usbCode.equals(code))) {
				MessageCenter.send(2, -1);
				return;
			}
			
			MessageCenter.send(2, 2);
			
			service.verifyDevice();
			
			MessageCenter.send(2, 3);
			
			service.isCapacityOk();
			
			MessageCenter.send(2, 4);
			
			service.initDevice();
			
			MessageCenter.send(2, 5);
			
			UsbMsgReqDataDistributed result4 = (UsbMsgReqDataDistributed) service
					.getStatus();
			
			MessageCenter.send(2, 6);
			// no data on the device, stop here
			if (result4 == null || result4.hasDataDays.size() <= 0) {
				MessageCenter.send(2, 8);
				return;
			}
			StatLogger.getInstance().startCollect(1, 0);

			DeviceMsgResDataDetail detail = service.queryDetail(result4,
					versionCode);
			
			// Unlike the Bluetooth path, empty detail stops here, before uploadDetail.
			if (detail == null
					|| (detail.pedometerSleepMaps.size() == 0 && detail.pedometerSportMaps
							.size() == 0)) {
				AppLogger.getInstance().log("pedometer is not data");
				MessageCenter.send(2, 8);
				return;
			}
			uploadDetail(detail);
		} catch (Exception e) {
			StatLogger.getInstance().startCollect(1, 1);
			MessageCenter.send(2, 9);
		} finally {
			if (service != null) {
				service.clearFrames();
			}
		}
	}
	
	/**
	 * Returns true only when service is set and setStreaming completes. It returns false when
	 * service is null or ExecWithErrorCode is thrown.
	 */
	public final boolean deletePedometerData(boolean enable) {
		try {
			if (service != null) {
				service.setStreaming(enable);
				return true;
			}
		} catch (ExecWithErrorCode e) {
			return false;
		} finally {
			if (service != null) { 
				service.clearFrames();
			}	
		}
		return false;
	}

}

/*
 * Runs off the UI thread to read the attached USB pedometer's device code and compare it with the
 * account's code, reporting through the owner's handler. Codes 2 and 3 open and close the loading
 * dialog around the request, 6 means no usable device, 0 starts a sync for the bound device, and 5
 * offers binding a new one.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;

final class OtgScanThread extends Thread {
	final ComposerController owner;

	OtgScanThread(ComposerController paramComposerController) {
		owner = paramComposerController;
	}

	@Override
	public final void run() {
		owner.handler.sendEmptyMessage(2);
		String deviceCodeAccount = AccountManager
				.getInstance().getDeviceCode();
		String deviceCodeUsb = UsbPedometerManager.getInstance().requestDeviceCode(
				deviceCodeAccount);
		owner.handler.sendEmptyMessage(3);
		boolean isCode0102 = DeviceUtils.isCode0102(deviceCodeUsb);
		boolean isCode0101 = DeviceUtils.isCode0101(deviceCodeUsb);
		// A code that is empty or matches neither 0102 nor 0101 fails: the device is closed, the
		// service stopped and stat (0, 1) recorded.
		if (TextUtils.isEmpty(deviceCodeUsb)
				|| (!isCode0102) && (!isCode0101)) {
			owner.handler.sendEmptyMessage(6);
			UsbPedometerManager.getInstance().closeDevice();
			UsbPedometerManager.getInstance().stopService();
			StatLogger.getInstance().startCollect(0, 1);
		} else {
			StatLogger.getInstance().startCollect(0, 0);
			// A case-insensitive match with the account's code means this device is already the
			// bound one, so sync starts directly.
			if (deviceCodeUsb.equalsIgnoreCase(deviceCodeAccount)) {
				owner.handler.sendEmptyMessage(0);
			} else {
				Message msg = owner.handler.obtainMessage(5, !isCode0102 ? 0
						: 1, 0, deviceCodeUsb);
				owner.handler.sendMessage(msg);
			}
		}
	}
}

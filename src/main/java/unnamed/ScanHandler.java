/*
 * Turns sync messages into toasts, log entries and ScanCallback calls for the DeviceScanner that
 * owns it. Codes -1 and 0 come from DeviceScanner.start, and 9 can come from
 * UsbPermissionReceiver. Codes 12 to 14 are sent on channel 2 by SyncManager's incremental upload.
 * Most end states call owner.reset, but code 10 keeps the session open until the upload result
 * arrives, and 12 hands the reset to DeleteDeviceThread.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.garvitor.ibody.R;

final class ScanHandler extends Handler {
    final DeviceScanner owner;

    ScanHandler(DeviceScanner owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case -1:
                if (owner.usbMode) {
                    // 没有找到设备
                    ToastUtil.showToast(owner.context,
                            R.string.device_scann_otg_not_found,
                            1);
                } else {
                    ToastUtil.showToast(owner.context,
                            R.string.device_scann_not_found,
                            1);
                }
                AppLogger.getInstance().logFinish();
                owner.reset();
                break;
            case 0:
                ToastUtil.showToast(owner.context,
                        R.string.device_sync_failed_not_my_device,
                        1);
                AppLogger.getInstance().logFinish();
                owner.reset();
                break;
            // Codes 1 to 6 map straight to the same step number on the listener.
            case 1:
                owner.listener.onProgress(1);
                break;
            case 2:
                owner.listener.onProgress(2);
                break;
            case 3:
                owner.listener.onProgress(3);
                break;
            case 4:
                owner.listener.onProgress(4);
                break;
            case 5:
                owner.listener.onProgress(5);
                break;
            case 6:
                owner.listener.onProgress(6);
                break;
            // Code 7 carries a percentage in obj: non-positive values become 0, and anything
            // outside 7 to 100 is dropped. Example: 50 calls onProgress(50), 3 is dropped, and -5
            // becomes 0 and is dropped.
            case 7: {
                if (msg.obj != null) {
                    int progress = (Integer) msg.obj;

                    if (progress > 0) {
                        progress = (Integer) msg.obj;
                    } else {
                        progress = 0;
                    }
                    if (progress < 7 || progress > 100) {
                        return;
                    }

                    owner.listener.onProgress(progress);
                }
            }
            break;
            case 8:
                ToastUtil.showToast(owner.context, R.string.bluetoolth_pedometer_nothing, 1);
                AppLogger.getInstance().logFinish();
                owner.reset();
                break;
            case 9:
                if (owner.usbMode) {
                    ToastUtil.showToast(owner.context,
                            R.string.device_sych_otg_fail,
                            1);
                } else {
                    ToastUtil.showToast(owner.context,
                            R.string.device_sych_ble_fail,
                            1);
                }
                AppLogger.getInstance().logFailure();
                owner.reset();
                break;
            // The sync succeeded with a network: onComplete is called but reset is not, so the
            // device stays open while scheduleIncrementalSync uploads pending data. The upload
            // result comes back as 12, 13 or 14.
            case 10:
                ToastUtil.showToast(owner.context,
                        R.string.device_sych_ble_success_network_ok,
                        1);

                //同步后增量更新数据
                SyncManager.getInstance().scheduleIncrementalSync();
                MessageCenter.send(0, 2, null);
                owner.listener.onComplete();
                break;
            case 11:
                ToastUtil.showToast(owner.context,
                        R.string.device_sych_ble_success_no_network,
                        1);
                AppLogger.getInstance().logFinish();
                MessageCenter.send(0, 2, null);
                owner.reset();
                break;
            // Everything was uploaded, so the pedometer's own data is deleted on a separate
            // thread, which calls reset when finished.
            case 12:
                ToastUtil.showToast(owner.context,
                        R.string.device_sych_ble_data_upload_success,
                        1);

                // disconnect device
                (new DeleteDeviceThread(this)).start();
                break;
            // Codes 13 and 14 end the session without deleting the device data, so the pedometer
            // keeps its data whenever any upload failed.
            case 13:
                ToastUtil.showToast(owner.context,
                        R.string.device_sych_ble_data_upload_failed_part,
                        1);
                AppLogger.getInstance().logFinish();
                owner.reset();
                break;
            case 14:
                ToastUtil.showToast(owner.context,
                        R.string.device_sych_ble_data_upload_failed_all,
                        1);
                AppLogger.getInstance().logFinish();
                owner.reset();
                break;
            default:
                return;
        }
    }
}

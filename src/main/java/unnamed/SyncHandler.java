/*
 * Handles message 0 on the looper it was built with. msg.obj must be a non-null
 * DeviceMsgResDataDetail, such as parseDayDetail returns, and its sport map is saved before its
 * sleep map. It then sends message 2 with 10 when the network is available and 11 when it is not.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.model.device.dto.DeviceMsgResDataDetail;

public final class SyncHandler extends Handler {
    final BluetoothSyncManager manager;

    public SyncHandler(BluetoothSyncManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                DeviceMsgResDataDetail detail = (DeviceMsgResDataDetail) msg.obj;
                AppLogger.getInstance().log("start saveSportMinDataBatch");
                ExerciseBusiness.getInstance().saveMinDataBatch(detail.pedometerSportMaps);
                AppLogger.getInstance().log("end saveSportMinDataBatch");
                AppLogger.getInstance().log("start saveSleepMinDataBatch");
                SleepBusiness.getInstance().saveSleepMinData(detail.pedometerSleepMaps);
                AppLogger.getInstance().log("end saveSleepMinDataBatch");
                // The network check happens only after both saves finish, so either message
                // follows stored data.
                if (DeviceUtils.isNetworkAvailable(SportApplication.getInstance().getAppContext())) {
                    MessageCenter.send(2, 10);
                } else {
                    MessageCenter.send(2, 11);
                }
                break;
        }
        super.handleMessage(msg);
    }
}

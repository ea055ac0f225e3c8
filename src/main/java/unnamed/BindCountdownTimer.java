/*
 * Bind timeout for a bind screen. When the countdown ends it sends message code 2 to the
 * activity's handler; each tick does nothing.
 */
package unnamed;

import android.os.CountDownTimer;

import com.garvitor.ibody.ui.activity.connect.BluetoothBindAbstractActivity;

public final class BindCountdownTimer extends CountDownTimer {
    final BluetoothBindAbstractActivity activity;

    public BindCountdownTimer(BluetoothBindAbstractActivity bluetoothBindAbstractActivity) {
        // 20 second timeout, ticking every second
        super(20000L, 1000L);
        this.activity = bluetoothBindAbstractActivity;
    }

    @Override
    public final void onFinish() {
        // Cancelling the timer before it ends means this code is never sent.
        BluetoothBindAbstractActivity.getHandler(this.activity).sendEmptyMessage(2);
    }

    @Override
    public final void onTick(long j) {
    }
}

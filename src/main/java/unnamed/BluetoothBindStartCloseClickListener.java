/*
 * Closes the Bluetooth bind start screen when clicked by finishing the activity passed to the
 * constructor.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.connect.BluetoothBindStartActivity;

public final class BluetoothBindStartCloseClickListener implements View.OnClickListener {
    final BluetoothBindStartActivity activity;

    public BluetoothBindStartCloseClickListener(BluetoothBindStartActivity bluetoothBindStartActivity) {
        this.activity = bluetoothBindStartActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}

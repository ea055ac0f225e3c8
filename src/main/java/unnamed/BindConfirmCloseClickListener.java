/*
 * Closes the bind confirm screen when clicked by finishing the activity passed to the constructor.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.connect.BluetoothBindConfirmActivity;

public final class BindConfirmCloseClickListener implements View.OnClickListener {
    final BluetoothBindConfirmActivity activity;

    public BindConfirmCloseClickListener(BluetoothBindConfirmActivity bluetoothBindConfirmActivity) {
        this.activity = bluetoothBindConfirmActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}

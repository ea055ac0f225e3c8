/*
 * Cancel button of a dialog on the bind confirm screen. A click only dismisses the dialog; the
 * stored activity is left alone and binding state does not change.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.connect.BluetoothBindConfirmActivity;

public final class BindConfirmCancelClickListener implements View.OnClickListener {
    private final ConfirmDialog dialog;
    final BluetoothBindConfirmActivity activity;

    public BindConfirmCancelClickListener(BluetoothBindConfirmActivity bluetoothBindConfirmActivity, ConfirmDialog confirmDialog) {
        this.activity = bluetoothBindConfirmActivity;
        this.dialog = confirmDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}

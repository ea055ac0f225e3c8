/*
 * Dismiss button of a dialog on a bind screen. A click only closes the dialog; the scan and the
 * activity are left as they were.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.connect.BluetoothBindAbstractActivity;

public final class BindDismissClickListener implements View.OnClickListener {
    private final ConfirmDialog dialog;
    final BluetoothBindAbstractActivity activity;

    public BindDismissClickListener(BluetoothBindAbstractActivity bluetoothBindAbstractActivity, ConfirmDialog confirmDialog) {
        this.activity = bluetoothBindAbstractActivity;
        this.dialog = confirmDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}

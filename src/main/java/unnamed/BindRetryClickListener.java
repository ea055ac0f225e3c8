/*
 * Retry button of a dialog on a bind screen. It dismisses the dialog, then starts a new scan on
 * the activity, which stays open.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.connect.BluetoothBindAbstractActivity;

public final class BindRetryClickListener implements View.OnClickListener {
    private final ConfirmDialog dialog;
    final BluetoothBindAbstractActivity activity;

    public BindRetryClickListener(BluetoothBindAbstractActivity bluetoothBindAbstractActivity, ConfirmDialog confirmDialog) {
        this.activity = bluetoothBindAbstractActivity;
        this.dialog = confirmDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        this.activity.startScan();
    }
}

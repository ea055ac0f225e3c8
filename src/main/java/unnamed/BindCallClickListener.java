/*
 * Call button of a dialog on a bind screen. It dismisses the dialog, then places a call to a fixed
 * number.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.garvitor.ibody.ui.activity.connect.BluetoothBindAbstractActivity;

public final class BindCallClickListener implements View.OnClickListener {
    private final ConfirmDialog dialog;
    final BluetoothBindAbstractActivity activity;

    public BindCallClickListener(BluetoothBindAbstractActivity bluetoothBindAbstractActivity, ConfirmDialog confirmDialog) {
        this.activity = bluetoothBindAbstractActivity;
        this.dialog = confirmDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        // ACTION_CALL dials at once instead of opening the dialer, so it needs the CALL_PHONE
        // permission; without it startActivity throws a SecurityException.
        Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:4000000000"));
        this.activity.startActivity(intent);
    }
}

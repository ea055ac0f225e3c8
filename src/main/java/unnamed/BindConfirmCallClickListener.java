/*
 * Call button of a dialog on the bind confirm screen. It closes the dialog and then places a call
 * to a fixed number.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.garvitor.ibody.ui.activity.connect.BluetoothBindConfirmActivity;

public final class BindConfirmCallClickListener implements View.OnClickListener {
    private final ConfirmDialog dialog;
    final BluetoothBindConfirmActivity activity;

    public BindConfirmCallClickListener(BluetoothBindConfirmActivity bluetoothBindConfirmActivity, ConfirmDialog confirmDialog) {
        this.activity = bluetoothBindConfirmActivity;
        this.dialog = confirmDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        // ACTION_CALL places the call directly and needs the CALL_PHONE permission; if the
        // permission is missing, startActivity throws a SecurityException.
        Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:4000000000"));
        this.activity.startActivity(intent);
    }
}

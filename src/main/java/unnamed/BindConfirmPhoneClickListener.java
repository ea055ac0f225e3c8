/*
 * Phone button of a dialog on the bind confirm screen. It dismisses the dialog, then calls a fixed
 * number.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.garvitor.ibody.ui.activity.connect.BluetoothBindConfirmActivity;

public final class BindConfirmPhoneClickListener implements View.OnClickListener {
    private final ConfirmDialog dialog;
    final BluetoothBindConfirmActivity activity;

    public BindConfirmPhoneClickListener(BluetoothBindConfirmActivity bluetoothBindConfirmActivity, ConfirmDialog confirmDialog) {
        this.activity = bluetoothBindConfirmActivity;
        this.dialog = confirmDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        // ACTION_CALL skips the dialer and requires the CALL_PHONE permission; startActivity
        // throws a SecurityException if it is not granted.
        Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:4000000000"));
        this.activity.startActivity(intent);
    }
}

/*
 * Call button of a dialog on the device bind start screen. It dismisses the dialog, then calls a
 * fixed number.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.garvitor.ibody.ui.activity.connect.DeviceBindStartActivity;

public final class DeviceBindStartCallClickListener implements View.OnClickListener {
    private final ConfirmDialog dialog;
    final DeviceBindStartActivity activity;

    public DeviceBindStartCallClickListener(DeviceBindStartActivity deviceBindStartActivity, ConfirmDialog confirmDialog) {
        this.activity = deviceBindStartActivity;
        this.dialog = confirmDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        // ACTION_CALL needs the CALL_PHONE permission; if it is not granted, startActivity throws
        // a SecurityException.
        Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:4000000000"));
        this.activity.startActivity(intent);
    }
}

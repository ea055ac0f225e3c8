/*
 * Closes the help dialog, then starts a phone call to the fixed number in the tel: URI.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.garvitor.ibody.ui.activity.connect.UsbBindingActivity;

/**
 * Call button of the "no connection" help dialog: closes it and dials customer service.
 */
public final class UsbBindingContactClickListener implements View.OnClickListener {
    private final UsbBindingActivity activity;
    private final ConfirmDialog dialog;

    public UsbBindingContactClickListener(UsbBindingActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // The action string is Intent.ACTION_CALL, which places the call without showing the
        // dialer and requires the CALL_PHONE permission; the dialog is already dismissed before
        // this runs.
        activity.startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:4000000000")));
    }
}

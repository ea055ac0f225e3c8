/*
 * Dismisses the ConfirmDialog it was given when back is clicked. Unlike
 * UsbBindingCloseClickListener, it does not finish the binding screen, which stays open beneath.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.connect.UsbBindingActivity;

/**
 * Back button of the "no connection" help dialog: closes it.
 */
public final class UsbBindingBackClickListener implements View.OnClickListener {
    private final UsbBindingActivity activity;
    private final ConfirmDialog dialog;

    public UsbBindingBackClickListener(UsbBindingActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}

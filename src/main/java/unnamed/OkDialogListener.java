/*
 * Dismisses the ConfirmDialog passed at construction whenever the view this listener is set on is
 * clicked.
 */
package unnamed;

import android.view.View;

/**
 * Closes the dialog it belongs to.
 */
public final class OkDialogListener implements View.OnClickListener {
    private final ConfirmDialog dialog;

    public OkDialogListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

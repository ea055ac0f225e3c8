/*
 * Confirm button of the heart-rate delete dialog: it dismisses the dialog and sends what 1 to the
 * detail activity's handler, which in HeartDetailHandler starts the deletion.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.heart.HeartDetailActivity;

public final class HeartDeleteConfirmListener implements View.OnClickListener {
    final HeartDetailActivity activity;
    private final ConfirmDialog dialog;

    public HeartDeleteConfirmListener(HeartDetailActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        activity.handler.sendEmptyMessage(1);
    }
}

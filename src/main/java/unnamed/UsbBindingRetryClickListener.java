package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.connect.UsbBindingActivity;

/**
 * Retry button of the "no connection" help dialog: closes it and looks for the band again.
 */
public final class UsbBindingRetryClickListener implements View.OnClickListener {
    private final UsbBindingActivity activity;
    private final ConfirmDialog dialog;

    public UsbBindingRetryClickListener(UsbBindingActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        UsbBindingActivity.getBindingHandler(activity).sendEmptyMessage(1);
    }
}

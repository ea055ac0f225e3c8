package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.connect.UsbBindingActivity;

/**
 * Back button of the USB binding screen's title: leaves the screen.
 */
public final class UsbBindingCloseClickListener implements View.OnClickListener {
    private final UsbBindingActivity activity;

    public UsbBindingCloseClickListener(UsbBindingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}

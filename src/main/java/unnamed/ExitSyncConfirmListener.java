package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.SportsBaseActivity;

/**
 * Exit confirmed while the band is being read: the scan is stopped, then the screen exits.
 */
public final class ExitSyncConfirmListener implements View.OnClickListener {
    final SportsBaseActivity activity;
    final ConfirmDialog dialog;

    public ExitSyncConfirmListener(SportsBaseActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        DeviceScanner.getInstance().stop();
        activity.onExit();
    }
}

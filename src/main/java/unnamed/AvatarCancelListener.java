package unnamed;

import android.content.DialogInterface;

import com.garvitor.ibody.ui.activity.SportsBaseActivity;

/**
 * Closes the avatar source dialog.
 */
public final class AvatarCancelListener implements DialogInterface.OnClickListener {
    final SportsBaseActivity activity;

    public AvatarCancelListener(SportsBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

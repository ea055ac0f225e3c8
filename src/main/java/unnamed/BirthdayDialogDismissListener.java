/*
 * Dialog button listener for the birthday screen that only dismisses the dialog. The activity it
 * holds is not touched in onClick.
 */
package unnamed;

import android.content.DialogInterface;

import com.garvitor.ibody.ui.activity.settings.SetUserBirthdayActivity;

public final class BirthdayDialogDismissListener implements DialogInterface.OnClickListener {
    final SetUserBirthdayActivity activity;
    
    public BirthdayDialogDismissListener(SetUserBirthdayActivity activity) {
    	this.activity = activity;
	}
    
    @Override
    public final void onClick(DialogInterface dialog, int id) {
    	dialog.dismiss();
    }
}

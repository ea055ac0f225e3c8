/*
 * Click listener for the message center's clean-all button. It builds a ConfirmDialog whose
 * positive button clears the messages and whose negative button only dismisses the dialog.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.R;
import com.garvitor.ibody.ui.activity.message.MsgCenterActivity;

public final class CleanAllClickListener implements android.view.View.OnClickListener {
    final MsgCenterActivity activity;
    
    public CleanAllClickListener(MsgCenterActivity activity) {
    	this.activity = activity;
	}
    
    @Override
    public final void onClick(View view) {
    	ConfirmDialog cleanDialog = new ConfirmDialog(this.activity);
		
		cleanDialog.setMessage(R.string.msg_center_clean_all);
		// Both button listeners receive this object and the dialog. That lets them reach the
		// activity through owner and close the dialog themselves.
		cleanDialog.setPositiveButton(R.string.msg_center_btn_clean_all, new ConfirmCleanClickListener(this, cleanDialog));
		cleanDialog.setNegativeButton(R.string.cancel, new CancelCleanClickListener(this, cleanDialog));
		cleanDialog.show();
    }
}

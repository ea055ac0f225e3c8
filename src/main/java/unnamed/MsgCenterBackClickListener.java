/*
 * Click listener that closes the message center by finishing the MsgCenterActivity it holds.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.message.MsgCenterActivity;

public final class MsgCenterBackClickListener implements android.view.View.OnClickListener {
	final MsgCenterActivity activity;
	
	public MsgCenterBackClickListener(MsgCenterActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public final void onClick(View v) {
    	this.activity.finish();
    }
}

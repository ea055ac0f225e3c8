/*
 * Message handler for GroupSearchActivity with a single action: code 3 shows the soft keyboard for
 * the search edit field, and every other code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.garvitor.ibody.ui.activity.group.GroupSearchActivity;

/**
 * Handler for GroupSearchActivity
 */
public final class GroupSearchHandler extends Handler {
    final GroupSearchActivity activity;

    public GroupSearchHandler(GroupSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 3:
            activity.showKeyboard(GroupSearchActivity.getSearchEdit(activity));
            break;
        default:
            break;
        }
    }
}

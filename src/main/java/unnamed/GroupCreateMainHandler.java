/*
 * Handles two messages for the group-create main screen. What 1 opens the soft keyboard on the
 * search field, and what 0 finishes the activity. Any other what value is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.garvitor.ibody.ui.activity.group.GroupCreateMainActivity;

public final class GroupCreateMainHandler extends Handler {
    final GroupCreateMainActivity activity;

    public GroupCreateMainHandler(GroupCreateMainActivity groupcreatemainactivity) {
        super();
        activity = groupcreatemainactivity;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;

            case 1: // '\001'
                activity.showKeyboard(
                        GroupCreateMainActivity.getSearchEdit(activity));
                break;
            case 0: // '\0'
                activity.finish();
                break;
        }
    }
}

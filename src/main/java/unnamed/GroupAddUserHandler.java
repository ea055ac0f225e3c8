/*
 * Handles the user search on the add-user screen. What 0 starts a search for the text in obj under
 * a progress dialog. What 1 ends the wait and shows the result list. What 2 ends the wait and
 * passes null instead of a list.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.garvitor.ibody.R;
import com.garvitor.ibody.ui.activity.group.GroupCreateAddUserActivity;

import java.util.ArrayList;

public final class GroupAddUserHandler extends Handler {
    final GroupCreateAddUserActivity activity;

    public GroupAddUserHandler(GroupCreateAddUserActivity groupcreateadduseractivity) {
        super();
        activity = groupcreateadduseractivity;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;

            case 0: // '\0'
                // A null query is ignored, so no progress dialog appears and no search starts.
                if (message.obj != null) {
                    activity.showProgressWithMessage(activity.getResources().getString(R.string.group_search_waiting));
                    activity.groupManager.searchUsers(String.valueOf(message.obj));
                }
                break;

            case 1: // '\001'
                activity.dismissProgress();
                // A what 1 with null obj only dismisses the progress and leaves the current list
                // unchanged.
                if (message.obj != null) {
                    GroupCreateAddUserActivity.updateUserList(
                            activity,
                            (ArrayList) message.obj);
                }
                break;

            case 2: // '\002'
                activity.dismissProgress();
                GroupCreateAddUserActivity.updateUserList(
                        activity,
                        null);
                break;
        }
    }
}

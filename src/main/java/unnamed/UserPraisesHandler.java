/*
 * Runs the praise list screen's steps on the handler's thread. The data is kept in the activity
 * and reached through its static accessors rather than carried in the message.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.garvitor.ibody.ui.activity.group.UserPraisesActivity;

public final class UserPraisesHandler extends Handler {
    final UserPraisesActivity activity;

    public UserPraisesHandler(UserPraisesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // what 0 loads the praises. what 1 pushes the loaded praise users into the adapter.
        switch (msg.what) {
            case 0:
                UserPraisesActivity.loadPraises(activity);
                break;
            case 1: // 显示点赞列表
                // If the response or its user list is still null, nothing changes and the list on
                // screen stays. Otherwise the adapter gets the list just stored and
                // notifyDataSetChanged redraws it.
                if (UserPraisesActivity.getCmdListResp(activity) != null && UserPraisesActivity.getCmdListResp(activity).positiveUserList != null) {
                    UserPraisesActivity.setUsers(activity, UserPraisesActivity.getCmdListResp(activity).positiveUserList);
                    UserPraisesActivity.getAdapter(activity).setUsers(UserPraisesActivity.getUsers(activity));
                    UserPraisesActivity.getAdapter(activity).notifyDataSetChanged();
                }
                break;
        }
    }
}

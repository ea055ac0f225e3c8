/*
 * Message handler that runs a group-name search for GroupSearchResultActivity. Code 0 shows
 * progress and starts the search with msg.obj as the name. Code 1 closes the progress and hands
 * the result list to showResults. Code 2 closes the progress and shows a failure toast.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.garvitor.ibody.R;
import com.garvitor.ibody.ui.activity.group.GroupSearchResultActivity;

import java.util.ArrayList;

/**
 * Handler for GroupSearchResultActivity
 */
public final class GroupSearchResultHandler extends Handler {
    final GroupSearchResultActivity activity;

    public GroupSearchResultHandler(GroupSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            // A null name is ignored, so no progress appears and no search starts.
            if (msg.obj != null) {
                // show progress bar
                activity.showProgressWithMessage(activity.getResources().getString(R.string.group_search_waiting));
                // send request
                GroupSearchResultActivity.getGroupManager(activity).searchGroupsByName(
                        String.valueOf(msg.obj));
            }
            break;
        case 1:
            activity.dismissProgress();
            // Null results still close the progress but leave the shown list as it was. A result
            // that is not an ArrayList throws ClassCastException.
            if (msg.obj != null) {
                // add results into search results list
                ArrayList groups = (ArrayList) msg.obj;
                activity.showResults(groups);
            }
            break;
        case 2:
            activity.dismissProgress();
            // search failed
            ToastUtil.showToast(activity, R.string.group_search_failed);
            break;
        default:
            break;
        }
    }
}

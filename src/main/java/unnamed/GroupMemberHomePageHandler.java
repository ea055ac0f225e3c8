/*
 * Message handler that turns background results into view updates on GroupMemberHomePageActivity.
 * Codes 0, 3, 4 and 5 stop the title loading indicator: code 0 also applies ranking data, and code
 * 4 replaces the group grid. Code 2 starts the indicator, and code 1 requests ranking data. Code 7
 * fills the praise and comment sections from the response the activity holds in getCmdListResp. A
 * praise success (code 9) raises the shown count and chains to code 10, which runs a task that
 * calls requestCmdList.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.garvitor.ibody.R;
import com.garvitor.ibody.model.group.dto.MyGroupResp;
import com.garvitor.ibody.model.rank.dto.UserSevenRankingsInTotalResp;
import com.garvitor.ibody.model.user.UserCmt;
import com.garvitor.ibody.model.user.UserLite;
import com.garvitor.ibody.ui.activity.group.GroupMemberHomePageActivity;

import java.util.ArrayList;

/**
 * Handler for GroupMemberHomePageActivity
 */
public final class GroupMemberHomePageHandler extends Handler {
    final GroupMemberHomePageActivity activity;

    public GroupMemberHomePageHandler(GroupMemberHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // These are scratch values for code 7 (count) and code 9 (accVal, accShow). Each is
        // declared once for the whole switch.
        String accVal = null;
        String accShow = null;
        int count = 0;
        
        super.handleMessage(msg);

        switch (msg.what) {
        case 0:
            // rank updated
            GroupMemberHomePageActivity.getTitleView(activity).stopLoading();
            if (msg.obj != null) {
                UserSevenRankingsInTotalResp resp = (UserSevenRankingsInTotalResp) msg.obj;
                // set user ranking
                GroupMemberHomePageActivity.setRankingList(activity, resp.rankings);
                // update views of ranking
                GroupMemberHomePageActivity.updateViews(activity);
            }
            break;
        case 1:
            // load ranking data
            GroupMemberHomePageActivity.requestRankingData(activity);
            break;
        case 2:
            GroupMemberHomePageActivity.getTitleView(activity).startLoading();
            break;
        case 3:
            GroupMemberHomePageActivity.getTitleView(activity).stopLoading();
            break;
        case 4:
            GroupMemberHomePageActivity.getTitleView(activity).stopLoading();
            if (msg.obj != null) {
                MyGroupResp resp = (MyGroupResp) msg.obj;
                // The old list is cleared before being replaced, so getGroupsList must be non-null
                // at this point.
                GroupMemberHomePageActivity.getGroupsList(activity).clear();
                // set group list
                GroupMemberHomePageActivity.setGroupsList(activity, resp.myGroupList);
                // resp.myGroupList may be null, so an empty list takes its place. This keeps the
                // clear() on the next code 4 from failing.
                if (GroupMemberHomePageActivity.getGroupsList(activity) == null) {
                    GroupMemberHomePageActivity.setGroupsList(activity, new ArrayList());
                }
                // refresh group grid
                GroupMemberHomePageActivity.refreshGroupGrid(activity);
            }
            break;
        case 5:
            GroupMemberHomePageActivity.getTitleView(activity).stopLoading();
            break;
        case 7:
            if (GroupMemberHomePageActivity.getCmdListResp(activity) != null) {
                if (GroupMemberHomePageActivity.getCmdListResp(activity).positiveUserList != null) {
                    // The praise count shows the full list size, including null entries that are
                    // left out of the name text below.
                    GroupMemberHomePageActivity.getPraiseCount(activity).setText(String.valueOf(GroupMemberHomePageActivity.getCmdListResp(activity).positiveUserList.size()));
                    StringBuffer users = new StringBuffer();
                    for (int i = 0; i < GroupMemberHomePageActivity.getCmdListResp(activity).positiveUserList.size(); i++) {
                        UserLite u = GroupMemberHomePageActivity.getCmdListResp(activity).positiveUserList.get(i);
                        if (u != null) {
                            users.append(u.nickName);
                            // A separator follows each name except the one at the last index; for
                            // example, users A, B and C give "A, B, C".
                            if (i + 1 != GroupMemberHomePageActivity.getCmdListResp(activity).positiveUserList.size()) {
                                users.append(", ");
                            }
                        }
                    }
                    GroupMemberHomePageActivity.getPraiseUserNickname(activity).setVisibility(View.VISIBLE);
                    GroupMemberHomePageActivity.getPraiseUserNickname(activity).setText(users.toString());
                } else {
                	GroupMemberHomePageActivity.getPraiseUserNickname(activity).setVisibility(View.GONE);
                }
                if (GroupMemberHomePageActivity.getCmdListResp(activity).cmtList != null) {
                    // The count shows every comment, while at most three are copied into the
                    // displayed list below.
                    GroupMemberHomePageActivity.getCommentCount(activity).setText(String.valueOf(GroupMemberHomePageActivity.getCmdListResp(activity).cmtList.size()));
                    GroupMemberHomePageActivity.getComments(activity).clear();
                    for (UserCmt cmt : GroupMemberHomePageActivity.getCmdListResp(activity).cmtList) {
                        GroupMemberHomePageActivity.getComments(activity).add(cmt);
                        count++;
                        // Copying stops after three comments: a list of 5 copies the first 3, and
                        // a list of 2 copies both.
                        if (count == 3) {
                            break;
                        }
                    }
                    // A placeholder whose nickName is the see-all string is appended after the
                    // copied comments. So when cmtList is non-null, even if empty, the adapter
                    // gets at least one item.
                    UserCmt cmt = new UserCmt();
                    cmt.nickName = activity.getString(R.string.group_home_see_all);
                    GroupMemberHomePageActivity.getComments(activity).add(cmt);
                    GroupMemberHomePageActivity.getCommentAdapter(activity).setComments(GroupMemberHomePageActivity.getComments(activity));
                    GroupMemberHomePageActivity.getCommentAdapter(activity).notifyDataSetChanged();
                } else {
                	GroupMemberHomePageActivity.getCommentUser(activity).setVisibility(View.GONE);
                	GroupMemberHomePageActivity.getCommentsList(activity).setVisibility(View.GONE);
                }
            } else {
            	// With no stored response, the praise names, the comment list and the commenter
            	// view are all hidden.
            	GroupMemberHomePageActivity.getPraiseUserNickname(activity).setVisibility(View.GONE);
            	GroupMemberHomePageActivity.getCommentsList(activity).setVisibility(View.GONE);
            	GroupMemberHomePageActivity.getCommentUser(activity).setVisibility(View.GONE);
            }
            break;
        case 8:
            ToastUtil.showToast(activity, R.string.group_home_error_praise);
            break;
        case 9:
            // The shown praise count is read back from the view text and incremented, so "4"
            // becomes "5". Text that is not an integer throws NumberFormatException.
            accVal = GroupMemberHomePageActivity.getPraiseCount(activity).getText().toString();
            accShow = String.valueOf(Integer.valueOf(accVal) + 1);
            GroupMemberHomePageActivity.getPraiseCount(activity).setText(accShow);

            // Code 10 is queued after the count is updated, so the refreshed data is requested
            // only after the local bump.
            GroupMemberHomePageActivity.getHandler(activity).sendEmptyMessage(10);
            break;
        case 10:
            // Action 2 makes the task call requestCmdList; the task is handed to
            // activity.runInBackground rather than run here.
            activity.runInBackground(new GroupMemberHomePageTask(activity, 2));
            break;
        default:
            break;
        }
    }
}

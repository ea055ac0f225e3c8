/*
 * Runs group and ranking work on the looper it is built with: each message's what code picks one
 * GroupController operation, and obj carries that operation's request object. Codes 2 to 6, 14 and
 * 15 ignore a message whose obj is null, while the other codes that read obj cast it and pass it
 * on as it is, null included. Codes 0, 1, 6, 7, 8, 10, 15, 19 and 20 also hand over the controller
 * given to the constructor, and code 11 adds arg1. Unknown codes do nothing before the base
 * Handler runs.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.garvitor.ibody.model.group.CreateGroupInfo;
import com.garvitor.ibody.model.group.Group;
import com.garvitor.ibody.model.group.dto.ApplyAddGroupReq;
import com.garvitor.ibody.model.group.dto.ApproveAddGroupReq;
import com.garvitor.ibody.model.group.dto.DelGroupReq;
import com.garvitor.ibody.model.group.dto.DelUserInGroupReq;
import com.garvitor.ibody.model.group.dto.GetGroupApplyUserListReq;
import com.garvitor.ibody.model.group.dto.InviteAddGroupReq;
import com.garvitor.ibody.model.group.dto.ModifyGroupReq;
import com.garvitor.ibody.model.group.dto.MyGroupReq;
import com.garvitor.ibody.model.group.dto.SearchGroupByNameReq;
import com.garvitor.ibody.model.group.dto.SetGroupAuthReq;
import com.garvitor.ibody.model.group.dto.UserInGroupReq;
import com.garvitor.ibody.model.rank.dto.UserSevenRankingsInTotalReq;

final class GroupHandler extends Handler {
  /**
   * Controller given at construction; codes that need its state pass it as an argument to
   * GroupController's static methods.
   */
  final GroupController groupManager;

  public GroupHandler(GroupController manager, Looper looper) {
    super(looper);
    this.groupManager = manager;
  }

  @Override
  public final void handleMessage(Message msg) {
    // A sender and this switch must agree on each number and on the type placed in obj, or the
    // cast throws ClassCastException on the looper thread.
    switch (msg.what) {
      case 0:
        this.groupManager.syncMyGroups();
        break;
      case 1:
        GroupController.fetchLastSevenRankings(this.groupManager);
        break;
      case 2:
        if (msg.obj != null) {
          GroupController.doSearchGroupsByName((SearchGroupByNameReq) msg.obj);
        }
        break;
      case 3:
        if (msg.obj != null) {
          GroupController.doInviteToGroup((InviteAddGroupReq) msg.obj);
        }
        break;
      case 4:
        if (msg.obj != null) {
          GroupController.doApplyToGroup((ApplyAddGroupReq) msg.obj);
        }
        break;
      case 5:
        if (msg.obj != null) {
          // obj is compared through its string form. The keyword "user_recommend" fetches
          // recommended active users, and any other value is searched as a user account.
          if ("user_recommend".equals(String.valueOf(msg.obj))) {
            GroupController.doGetRecommendActiveUsers();
            break;
          } else {
            GroupController.doSearchUsers(String.valueOf(msg.obj));
          }
        }
        break;
      case 6:
        if (msg.obj != null) {
          GroupController.doCreateGroup(this.groupManager, (CreateGroupInfo) msg.obj);
        }
        break;
      case 7:
        // obj is cast straight to String, so a null obj reaches fetchGroupRankings as null.
        GroupController.fetchGroupRankings(this.groupManager, (String) msg.obj);
        break;
      case 8:
        GroupController.doModifyGroup(this.groupManager, (ModifyGroupReq) msg.obj);
        break;
      case 9:
        GroupController.doSetGroupAuth((SetGroupAuthReq) msg.obj);
        break;
      case 10:
        GroupController.doDeleteGroup(this.groupManager, (DelGroupReq) msg.obj);
        break;
      case 11:
        // arg1 travels beside the request as a plain int and is not part of the request object.
        GroupController.doGetApplyUsers((GetGroupApplyUserListReq) msg.obj, msg.arg1);
        break;
      case 12:
        GroupController.doApproveJoinGroup((ApproveAddGroupReq) msg.obj);
        break;
      case 13:
        GroupController.doRemoveUser((DelUserInGroupReq) msg.obj);
        break;
      case 14:
        if (msg.obj != null) {
          GroupController.doRequestGroupMembers((UserInGroupReq) msg.obj);
        }
        break;
      case 15:
        if (msg.obj != null) {
          GroupController.doInviteMembers(this.groupManager, (CreateGroupInfo) msg.obj);
        }
        break;
      case 16:
        GroupController.doGetUserLastSevenRankings((UserSevenRankingsInTotalReq) msg.obj);
        break;
      case 17:
        GroupController.doGetMyGroups((MyGroupReq) msg.obj);
        break;
      case 18:
        GroupController.doGetUsersInGroup((UserInGroupReq) msg.obj);
        break;
      case 19:
        GroupController.doUploadContacts(this.groupManager);
        break;
      case 20:
        GroupController.doUploadGroupPic(this.groupManager, (Group) msg.obj);
        break;
      default:
        break;
    }
    // Runs for every code, the default case included, after the chosen operation returns.
    super.handleMessage(msg);
  }
}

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

/**
 * Runs group requests on the looper given here. msg.what picks one controller call and msg.obj
 * carries its request object.
 */
final class GroupHandler extends Handler {
  final GroupController groupManager;

  public GroupHandler(GroupController manager, Looper looper) {
    super(looper);
    this.groupManager = manager;
  }

  @Override
  public final void handleMessage(Message msg) {
    switch (msg.what) {
      case 0:
        this.groupManager.syncMyGroups();
        break;
      case 1:
        GroupController.requestSyncGroups(this.groupManager);
        break;
      case 2:
        // Cases 2 to 6, 14 and 15 drop a message whose obj is null. The other cases pass obj on
        // even when it is null.
        if (msg.obj != null) {
          GroupController.queryGroup((SearchGroupByNameReq) msg.obj);
        }
        break;
      case 3:
        if (msg.obj != null) {
          GroupController.inviteJoinGroup((InviteAddGroupReq) msg.obj);
        }
        break;
      case 4:
        if (msg.obj != null) {
          GroupController.requestJoinGroup((ApplyAddGroupReq) msg.obj);
        }
        break;
      case 5:
        if (msg.obj != null) {
          // obj is compared through its string form. The keyword "user_recommend" fetches
          // recommended groups, and any other value is used as a group id.
          if ("user_recommend".equals(String.valueOf(msg.obj))) {
            GroupController.queryRecommendGroup();
            break;
          } else {
            GroupController.queryGroupById(String.valueOf(msg.obj));
          }
        }
        break;
      case 6:
        if (msg.obj != null) {
          this.groupManager.createGroup((CreateGroupInfo) msg.obj);
        }
        break;
      case 7:
        this.groupManager.requestGroupMembers((String) msg.obj);
        break;
      case 8:
        this.groupManager.modifyGroup2((ModifyGroupReq) msg.obj);
        break;
      case 9:
        GroupController.setGroupAuth2((SetGroupAuthReq) msg.obj);
        break;
      case 10:
        this.groupManager.deleteGroup((DelGroupReq) msg.obj);
        break;
      case 11:
        // arg1 is passed along unchanged. Its meaning is decided by getApplyUsers.
        GroupController.getApplyUsers((GetGroupApplyUserListReq) msg.obj, msg.arg1);
        break;
      case 12:
        GroupController.approveJoinGroup((ApproveAddGroupReq) msg.obj);
        break;
      case 13:
        GroupController.removeUserFromGroup((DelUserInGroupReq) msg.obj);
        break;
      case 14:
        if (msg.obj != null) {
          GroupController.forceQueryGroupInfo((UserInGroupReq) msg.obj);
        }
        break;
      case 15:
        if (msg.obj != null) {
          this.groupManager.inviteMembers((CreateGroupInfo) msg.obj);
        }
        break;
      case 16:
        GroupController.requestUserLastSevenRankings((UserSevenRankingsInTotalReq) msg.obj);
        break;
      case 17:
        GroupController.requestMyGroups((MyGroupReq) msg.obj);
        break;
      case 18:
        GroupController.queryGroupRankReq((UserInGroupReq) msg.obj);
        break;
      case 19:
        GroupController.refreshMyGroups(this.groupManager);
        break;
      case 20:
        this.groupManager.saveGroup((Group) msg.obj);
        break;
      // Unknown codes are ignored.
      default:
        break;
    }
    super.handleMessage(msg);
  }
}

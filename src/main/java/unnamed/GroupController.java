/*
 * Coordinates group, ranking, user-search and contact-sync work for the current user. The public
 * request methods wrap their arguments in a Message and post it to a GroupHandler running on the
 * core service's worker looper, so callers never wait on the network. The static fetch and do
 * methods make blocking HttpProxy calls and save results through the shared GroupDataManager or
 * SharedPrefs. They report outcomes as MessageCenter codes rather than return values. attach must
 * run before any request method, since handler is only assigned there.
 */
package unnamed;

import android.content.AsyncQueryHandler;
import android.content.OperationApplicationException;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.model.group.Contact;
import com.garvitor.ibody.model.group.CreateGroupInfo;
import com.garvitor.ibody.model.group.Group;
import com.garvitor.ibody.model.group.GroupUser;
import com.garvitor.ibody.model.group.dto.AddGroupReq;
import com.garvitor.ibody.model.group.dto.ApplyAddGroupReq;
import com.garvitor.ibody.model.group.dto.ApproveAddGroupReq;
import com.garvitor.ibody.model.group.dto.DelGroupReq;
import com.garvitor.ibody.model.group.dto.DelUserInGroupReq;
import com.garvitor.ibody.model.group.dto.GetGroupApplyUserListReq;
import com.garvitor.ibody.model.group.dto.GetGroupApplyUserListResp;
import com.garvitor.ibody.model.group.dto.GetLastSevenRankingsInTotalReq;
import com.garvitor.ibody.model.group.dto.GetLastSevenRankingsInTotalResp;
import com.garvitor.ibody.model.group.dto.GetRecommendAtctiveUserReq;
import com.garvitor.ibody.model.group.dto.GetRecommendAtctiveUserResp;
import com.garvitor.ibody.model.group.dto.InviteAddGroupReq;
import com.garvitor.ibody.model.group.dto.LastNDaysRankingsInGroupReq;
import com.garvitor.ibody.model.group.dto.LastNDaysRankingsInGroupResp;
import com.garvitor.ibody.model.group.dto.ModifyGroupReq;
import com.garvitor.ibody.model.group.dto.MyGroupReq;
import com.garvitor.ibody.model.group.dto.SearchGroupByNameReq;
import com.garvitor.ibody.model.group.dto.SearchGroupByNameResp;
import com.garvitor.ibody.model.group.dto.SetGroupAuthReq;
import com.garvitor.ibody.model.group.dto.SynMyGroupReq;
import com.garvitor.ibody.model.group.dto.SynMyGroupResp;
import com.garvitor.ibody.model.group.dto.UserInGroupReq;
import com.garvitor.ibody.model.group.dto.UserInGroupResp;
import com.garvitor.ibody.model.rank.RankingInfo;
import com.garvitor.ibody.model.rank.dto.UserSevenRankingsInTotalReq;
import com.garvitor.ibody.model.user.Account;
import com.garvitor.ibody.model.user.UserLite;
import com.garvitor.ibody.model.user.dto.SearchUsersByAccountReq;
import com.garvitor.ibody.model.user.dto.SearchUsersByAccountResp;
import com.garvitor.ibody.model.user.dto.SearchUsersByNameReq;
import com.garvitor.ibody.model.user.dto.SearchUsersByNameResp;
import com.garvitor.ibody.model.user.dto.UserHeadPicResp;
import com.garvitor.ibody.model.userrp.UserAddressBook;
import com.garvitor.ibody.model.userrp.dto.SynAddressBookReq;
import com.garvitor.ibody.model.userrp.dto.SynAddressBookResp;
import com.garvitor.ibody.model.userrp.dto.UploadAddressBookReq;
import com.garvitor.ibody.network.HttpProxy;
import com.garvitor.ibody.network.IAchievement;
import com.garvitor.ibody.network.IGroup;
import com.garvitor.ibody.network.IUser;
import com.garvitor.ibody.network.IUserRP;
import com.garvitor.ibody.service.MySportsCoreService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Singleton controller; the request methods are safe to call from the UI because they only enqueue
 * messages, while syncMyGroups and the static methods block on network I/O and belong on the
 * worker thread.
 */
public class GroupController extends BusinessBase {
    static final String TAG = GroupController.class.getName();
    /**
     * Shared data store used for every cached read and every write of server results in this
     * class.
     */
    GroupDataManager store = GroupDataManager.getInstance();
    /**
     * Stays null until attach runs, so any request method called earlier throws a
     * NullPointerException.
     */
    private GroupHandler handler;
    private static GroupController instance;

    private GroupController() {

    }

    /**
     * Lazily creates the single instance on first call; later calls return that same object.
     */
    public static GroupController getInstance() {
        if (instance == null) {
            instance = new GroupController();
        }
        return instance;
    }

    @Override
    public final void attach(MySportsCoreService coreService) {
        // Binds the handler to the worker thread's looper so queued requests run off the caller's
        // thread; calling attach again replaces the handler.
        handler = new GroupHandler(this, coreService.getWorkerThread().getLooper());
    }


    /*
     *
     * 一、处理UI请求相关操作
     *
     **/


    /**
     * 请求最近7日排行
     */
    public final void requestLastSevenRankings() {
        // Sends an empty message with what=1; the ranking request itself takes no arguments from
        // the caller.
        handler.sendEmptyMessage(1);
    }

    /**
     * 获取指定团组最近7天的组内排行
     */
    public final void requestGroupRankings(String groupId) {
        // obtainMessage takes a pooled Message with what=7 and obj=groupId, so no new Message is
        // allocated per request.
        Message msg = handler.obtainMessage(7, groupId);
        handler.sendMessage(msg);
    }

    /**
     * 获取指定团组最近7天内每天的排行数据
     */
    public final List<RankingInfo> getRankings(String groupID) {
        // Synchronous cache read; it returns whatever the store last saved for this group, e.g.
        // through saveGroupRankings in fetchGroupRankings.
        return store.getGroupRankings(groupID);
    }

    /**
     * 同步我的团组
     */
    public final void requestSyncGroups() {
        handler.sendEmptyMessage(0);
    }

    /**
     * 同步用户团组列表
     */
    final void syncMyGroups() {
        // Runs the group sync inline and blocks; doInviteMembers and doCreateGroup call it
        // directly, while UI code goes through requestSyncGroups.
        final String userId = SportApplication.getCurrentUserId();
        if (TextUtils.isEmpty(userId)) {
            // Without a logged-in user it posts failure status 2 after 500 ms and makes no network
            // request.
            MessageCenter.send(10, 2, 500L, null);
            return;
        }
        MessageCenter.send(10, 0);
        // The timestamp is stored per user, so switching accounts never reuses another user's sync
        // point.
        final String timestampKey = "timestampgroup" + userId;
        SharedPrefs.getInstance();
        String timestamp = SharedPrefs.getString(timestampKey);
        // On the first sync there is no stored timestamp, so it asks for changes since one day
        // before now.
        if (TextUtils.isEmpty(timestamp)) {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DAY_OF_YEAR, -1);
            timestamp = DateUtils.formatCompactMillis(cal.getTime());
        }
        SynMyGroupReq req = new SynMyGroupReq();
        req.timestamp = timestamp;
        try {
            SynMyGroupResp resp = HttpProxy.getProxy(IGroup.class).synMyGroup(req);
            // The cached groups are only replaced when the server returns a list; a null list
            // leaves the store untouched.
            if (resp != null && resp.myGroupList != null) {
                store.updateMyGroups(resp.myGroupList);
            }
            // If the server gives no timestamp, the current time is stored, so the next sync asks
            // only for changes from this moment on.
            if (resp == null || TextUtils.isEmpty(resp.timestamp)) {
                timestamp = DateUtils.formatCompactMillis(Calendar.getInstance().getTime());
            } else {
                timestamp = resp.timestamp;
            }
            SharedPrefs.getInstance();
            SharedPrefs.putString(timestampKey, timestamp);
            MessageCenter.send(10, 1, 500L, null);
        } catch (Exception e) {
            MessageCenter.send(10, 2, 500L, null);
        }
    }

    /**
     * 按照群名搜索
     */
    public final void searchGroupsByName(String groupName) {
        SearchGroupByNameReq req = new SearchGroupByNameReq();
        req.groupName = groupName;
        // Asks for the first page only, index 0 to 30, with flag fixed at 1.
        req.flag = 1;
        req.startIndex = 0;
        req.endIndex = 30;
        Message msg = handler.obtainMessage(2, req);
        handler.sendMessage(msg);
    }

    /**
     * 按照账号或昵称搜索用户
     */
    public final void searchUsers(String account) {
        // The raw string is passed unchanged; doSearchUsers decides on the worker thread whether
        // it is a phone number, email or nickname.
        Message msg = handler.obtainMessage(5, account);
        handler.sendMessage(msg);
    }

    /**
     * 将当前用户加入团组
     */
    public final void inviteToGroup(String groupID) {
        // The invitee list holds only the current user's ID, so this asks the server to add the
        // current user to groupID.
        InviteAddGroupReq req = new InviteAddGroupReq();
        req.groupID = groupID;
        req.userIDList = new ArrayList<String>();
        req.userIDList.add(SportApplication.getCurrentUserId());
        handler.sendMessage(handler.obtainMessage(3, req));
    }

    /**
     * 申请加入团组
     * @param applyInfo [0] 团组ID，[1] 验证信息
     */
    public final void applyToGroup(String[] applyInfo) {
        // Precondition: applyInfo must have at least two elements, or this throws
        // ArrayIndexOutOfBoundsException on the caller's thread before anything is queued.
        ApplyAddGroupReq req = new ApplyAddGroupReq();
        req.groupID = applyInfo[0];
        req.authMsg = applyInfo[1];
        handler.sendMessage(handler.obtainMessage(4, req));
    }

    /**
     * 邀请成员加入已有团组
     * @param groupInfo -- groupId: 团组ID
     * 					   -- memberIdList: user ID的列表
     */
    public final void inviteMembers(CreateGroupInfo groupInfo) {
        // Nothing is validated here; doInviteMembers rejects a null info or an empty groupId and
        // reports status 6 on code 19.
        Message msg = handler.obtainMessage(15, groupInfo);
        handler.sendMessage(msg);
    }

    public final void createGroup(CreateGroupInfo info) {
        Message msg = handler.obtainMessage(6, info);
        handler.sendMessage(msg);
    }

    public final void requestGroupMembers(String groupID) {
        UserInGroupReq req = new UserInGroupReq();
        req.groupID = groupID;
        handler.sendMessage(handler.obtainMessage(14, req));
    }

    /**
     * The parameter shadows the handler field: query results go to the caller's AsyncQueryHandler,
     * not to this controller's worker handler.
     */
    public final void loadGroups(AsyncQueryHandler handler) {
        GroupDataManager.startQueryGroups(handler, SportApplication.getCurrentUserId());
    }

    /**
     * 查询用户的全国排名
     */
    public final void loadNationalRankings(AsyncQueryHandler handler) {
        String orderByParam = "NATIONAL_RANKING";
        // The query is ordered by the national-ranking column for the current user.
        GroupDataManager.startQueryGroupPosition(handler, SportApplication.getCurrentUserId(), orderByParam);
    }

    public final ArrayList<String> getGroupIds() {
        // Synchronous store read keyed by the current user ID, so it returns nothing useful before
        // login.
        return store.getGroupIdsByUser(SportApplication.getCurrentUserId());
    }

    public final ArrayList<GroupUser> getGroupUsers(String groupId) {
        return store.getGroupUsers(groupId, -1);
    }

    /**
     * Private writer used after the server confirms a group change, in doModifyGroup and
     * doUploadGroupPic.
     */
    private void saveGroup(Group group) {
        store.updateGroup(group);
    }

    public final Group getGroup(String groupID) {
        return store.getGroup(groupID);
    }

    public final void modifyGroup2(ModifyGroupReq req) {
        // Message.obtain(handler, what, obj) gives the same pooled message with the target set as
        // handler.obtainMessage would.
        Message msg = Message.obtain(handler, 8, req);
        handler.sendMessage(msg);
    }

    public final void setGroupAuth2(SetGroupAuthReq req) {
        Message msg = handler.obtainMessage(9, req);
        handler.sendMessage(msg);
    }

    public final void deleteGroup(DelGroupReq req) {
        Message msg = handler.obtainMessage(10, req);
        handler.sendMessage(msg);
    }

    public final void getApplyUsers(GetGroupApplyUserListReq req, int listIndex) {
        // listIndex travels in arg1 with arg2 set to 0; doGetApplyUsers later uses it as the
        // MessageCenter code for the reply.
        Message msg = handler.obtainMessage(11, listIndex, 0, req);
        handler.sendMessage(msg);
    }

    public final void approveJoinGroup(ApproveAddGroupReq req) {
        Message msg = handler.obtainMessage(12, req);
        handler.sendMessage(msg);
    }

    public final void removeUserFromGroup(DelUserInGroupReq req) {
        Message msg = handler.obtainMessage(13, req);
        handler.sendMessage(msg);
    }

    /**
     * 请求用户近7天在总排行中的排名
     */
    public final void requestUserLastSevenRankings(UserSevenRankingsInTotalReq req) {
        Message msg = handler.obtainMessage(16, req);
        handler.sendMessage(msg);
    }

    public final void requestMyGroups(MyGroupReq req) {
        Message msg = handler.obtainMessage(17, req);
        handler.sendMessage(msg);
    }

    public final void uploadContacts() {
        // Carries no payload; the contacts are read from the store when the upload runs.
        Message msg = handler.obtainMessage(19, null);
        handler.sendMessage(msg);
    }

    public final void uploadGroupPic(Group group) {
        Message msg = handler.obtainMessage(20, group);
        handler.sendMessage(msg);
    }

    /**
     * 保存已注册的通讯录联系人
     */
    private static void saveRegisteredContacts(ArrayList<UserAddressBook> list) {
        String userID = SportApplication.getCurrentUserId();
        ArrayList<Contact> tempList = new ArrayList<Contact>();
        for (UserAddressBook b : list) {
            Contact c = new Contact();
            c.number = b.fMobile;
            c.userID = b.fUserID;
            c.userNickName = b.nickName;
            // userEX is optional; without it headerPicUrl is left at its default.
            if (b.userEX != null)
                c.headerPicUrl = b.userEX.getHeadPicUrl();
            tempList.add(c);
        }
        if (tempList.size() != 0) {
            ArrayList<Contact> contactList = getRegisteredContacts();
            // The contactList != null branch is defensive, since getRegisteredContacts returns an
            // empty list when nothing is stored.
            if (contactList == null)
                contactList = new ArrayList<Contact>();
            for (Contact c : tempList) {
                if (!contactList.contains(c)) {
                    contactList.add(c);
                }
            }
            SharedPrefs.getInstance();
            SharedPrefs.putObject("pref_registed_contact" + userID, contactList);
        }
    }

    /**
     * Returns a new empty list when nothing is stored under the user's key. Otherwise it returns
     * the stored object cast to ArrayList<Contact>, which throws ClassCastException if another
     * type was saved there.
     */
    public static ArrayList<Contact> getRegisteredContacts() {
        String userID = SportApplication.getCurrentUserId();
        ArrayList<Contact> tempList = new ArrayList<Contact>();
        SharedPrefs.getInstance();
        if (SharedPrefs.getObject("pref_registed_contact" + userID) != null)
        {
            SharedPrefs.getInstance();
            tempList = (ArrayList<Contact>) SharedPrefs.getObject("pref_registed_contact" + userID);
        }
        return tempList;
    }

    /*
     *
     * 二、处理构造消息造成的handler操作
     *
     **/

    static void fetchLastSevenRankings(GroupController controller) {
        // Requests national ranks 0 to 9 with the user's own place and the total count, and saves
        // the response to the store. On success it posts code 26 status 1 and code 10 status 3.
        // Every failure is swallowed, so listeners get no message at all when the request fails.
        try {
            GetLastSevenRankingsInTotalReq req = new GetLastSevenRankingsInTotalReq();
            req.userID = SportApplication.getCurrentUserId();
            req.startN = 0;
            req.endN = 9;
            req.needMyPlace = 1;
            req.needCount = 1;
            req.type = 1;
            GetLastSevenRankingsInTotalResp resp = HttpProxy.getProxy(IAchievement.class)
                    .getLastSevenRankingsInTotal(req);
            controller.store.saveNationalRankings(resp);
            MessageCenter.send(26, 1, 500L);
            MessageCenter.send(10, 3, Integer.valueOf(500));
        } catch (RemoteException e) {
            // 忽略
        } catch (OperationApplicationException e) {
            // 忽略
        } catch (Exception e) {
            // 忽略
        }
    }

    /**
     * Fetches seven days of step rankings for one group and saves them under groupID. No
     * MessageCenter message is sent on success or failure, so callers must poll getRankings.
     */
    static void fetchGroupRankings(GroupController controller, String groupID) {
        try {
            LastNDaysRankingsInGroupReq req = new LastNDaysRankingsInGroupReq();
            req.groupID = groupID;
            req.lastNDays = 7;
            req.rankType = "1";
            LastNDaysRankingsInGroupResp resp = HttpProxy.getProxy(IGroup.class)
                    .getLastNDaysRankingsInGroup(req);
            controller.store.saveGroupRankings(resp, groupID);
        } catch (RemoteException e) {
            // 忽略
        } catch (OperationApplicationException e) {
            // 忽略
        } catch (Exception e) {
            // 忽略
        }
    }

    static void doSearchGroupsByName(SearchGroupByNameReq req) {
        if (req == null) {
            MessageCenter.send(12, 2, 0L, null);
        } else {
            // A missing response or list is reported as success with an empty list, so listeners
            // of status 1 always receive a non-null list.
            ArrayList emptyList = new ArrayList<>();
            try {
                SearchGroupByNameResp resp = HttpProxy.getProxy(IGroup.class).searchGroupByName(req);
                MessageCenter.send(12, 1, 0L, resp != null && resp.groupList != null ? resp.groupList : emptyList);
            } catch (Exception e) {
                MessageCenter.send(12, 2, 0L, null);
            }
        }
    }

    static void doSearchUsers(String account) {
        boolean searchByAccount = true;
        // An empty or null query fails immediately with status 2 and makes no network call.
        if (TextUtils.isEmpty(account)) {
            MessageCenter.send(14, 2, 0L, null);
        } else {
            // 账号类型：手机号为"0"，否则为"1"；都不是时按昵称搜索
            String accountType;
            if (DataUtils.isPhoneNumber(account)) {
                accountType = "0";
            } else if (DataUtils.isEmail(account)) {
                accountType = "1";
            } else {
                // Neither phone nor email, so it falls through to a nickname search; accountType
                // is then unused.
                searchByAccount = false;
                accountType = null;
            }
            ArrayList emptyList = new ArrayList<>();
            try {
                ArrayList users;
                if (searchByAccount) {
                    SearchUsersByAccountReq req = new SearchUsersByAccountReq();
                    Account searchAccount = new Account();
                    searchAccount.account = account;
                    searchAccount.type = accountType;
                    req.searchList = new ArrayList<>();
                    req.searchList.add(searchAccount);
                    SearchUsersByAccountResp resp = HttpProxy.getProxy(IUser.class).searchUsersByAccount(req);
                    // A request for one account yields at most the server's matches for it; a null
                    // response becomes an empty list, not a failure.
                    users = resp != null && resp.userLiteList != null ? resp.userLiteList : emptyList;
                } else {
                    SearchUsersByNameReq req = new SearchUsersByNameReq();
                    req.nickName = account;
                    // The nickname search asks for the window from 0 to 30, with the bounds sent
                    // as strings.
                    req.searchType = "1";
                    req.startNum = "0";
                    req.endNum = "30";
                    SearchUsersByNameResp resp = HttpProxy.getProxy(IUser.class).searchUsersByNickName(req);
                    users = resp != null && resp.userLiteList != null ? resp.userLiteList : emptyList;
                }
                MessageCenter.send(14, 1, 0L, users);
            } catch (Exception e) {
                MessageCenter.send(14, 2, 0L, null);
            }
        }
    }

    /**
     * Turns each recommended-user ranking entry into a UserLite that keeps the ranking as
     * lastSevenStepRankInfo. It posts on code 14 with the same statuses as doSearchUsers, so the
     * same listeners receive both result kinds. No rankings gives an empty list with status 1.
     */
    static void doGetRecommendActiveUsers() {
        ArrayList<UserLite> users = new ArrayList<UserLite>();
        try {
            GetRecommendAtctiveUserReq req = new GetRecommendAtctiveUserReq();
            GetRecommendAtctiveUserResp resp = HttpProxy.getProxy(IAchievement.class)
                    .getRecommendAtctiveUser(req);
            if (resp != null && resp.rankings != null) {
                for (RankingInfo info : resp.rankings) {
                    UserLite lite = new UserLite();
                    lite.userID = info.userID;
                    lite.nickName = info.nickName;
                    lite.lastSevenStepRankInfo = info;
                    lite.sex = info.sex;
                    lite.userEX = info.userEX;
                    users.add(lite);
                }
            }
            MessageCenter.send(14, 1, 0L, users);
        } catch (Exception e) {
            MessageCenter.send(14, 2, 0L, null);
        }
    }

    static void doInviteToGroup(InviteAddGroupReq req) {
        // With no logged-in user or a null request, nothing is sent and no message is posted.
        if (!TextUtils.isEmpty(SportApplication.getCurrentUserId()) && req != null) {
            try {
                HttpProxy.getProxy(IGroup.class).inviteAddGroup(req);
                MessageCenter.send(13, 4, 0L, req.groupID);
            } catch (Exception e) {
                MessageCenter.send(13, 5, 0L, null);
            }
        }
    }

    static void doApplyToGroup(ApplyAddGroupReq req) {
        // A null req still ends in failure status 9, because dereferencing req.groupID happens
        // inside the try.
        try {
            HttpProxy.getProxy(IGroup.class).applyAddGroup(req);
            MessageCenter.send(13, 8, 0L, req.groupID);
        } catch (Exception e) {
            MessageCenter.send(13, 9, 0L, null);
        }
    }

    /**
     * Sends the invitation, then re-syncs the group list inline on this thread before posting
     * status 5. That way the store is already refreshed when listeners react. syncMyGroups posts
     * its own code-10 statuses and catches its own errors, so status 6 only reflects the invite
     * call or bad input.
     */
    static void doInviteMembers(GroupController controller, CreateGroupInfo info) {
        if (info != null && !TextUtils.isEmpty(info.groupId)) {
            InviteAddGroupReq req = new InviteAddGroupReq();
            req.groupID = info.groupId;
            req.userIDList = info.memberIdList;
            try {
                HttpProxy.getProxy(IGroup.class).inviteAddGroup(req);
                controller.syncMyGroups();
                MessageCenter.send(19, 5, 0L, info.groupId);
            } catch (Exception e) {
                MessageCenter.send(19, 6, 0L, null);
            }
        } else {
            MessageCenter.send(19, 6, 0L, null);
        }
    }

    /**
     * Creates a group, invites the chosen members, optionally uploads a picture, then re-syncs
     * groups. Success requires both the create and the invite calls to complete. Listeners get
     * code 15 with the new Group on success, or status 2 with null otherwise.
     */
    static void doCreateGroup(GroupController controller, CreateGroupInfo info) {
        boolean success = false;
        AddGroupReq req = new AddGroupReq();
        req.type = info.type;
        req.groupName = info.groupName;
        req.groupDesc = info.groupDesc;
        Group group;
        boolean groupAdded;
        try {
            group = HttpProxy.getProxy(IGroup.class).addGroup(req);
            groupAdded = true;
        } catch (Exception e) {
            group = null;
            groupAdded = false;
        }
        // The invite needs a server-assigned groupID; a null group or empty ID skips it and leaves
        // success false.
        if (groupAdded && group != null && !TextUtils.isEmpty(group.groupID)) {
            InviteAddGroupReq inviteReq = new InviteAddGroupReq();
            inviteReq.groupID = group.groupID;
            inviteReq.userIDList = info.memberIdList;
            try {
                HttpProxy.getProxy(IGroup.class).inviteAddGroup(inviteReq);
                success = true;
            } catch (Exception e) {
                // 邀请失败时按创建失败处理
            }
        }
        // The picture upload only runs once creation and invitation have both succeeded and a
        // local picture path was supplied.
        if (success && !TextUtils.isEmpty(info.groupPicPath) && group != null && !TextUtils.isEmpty(group.groupID)) {
            try {
                HttpProxy.sendAndReceive("http://files.example/op/file/upload?fileType=groupPic"
                        + group.groupID, info.groupPicPath,
                        UserHeadPicResp.class);
            } catch (Exception e) {
                // 头像上传失败不影响创建结果
            }
        }
        if (success) {
            // Syncs before posting so the store already holds the new group when listeners handle
            // status 1.
            controller.syncMyGroups();
            MessageCenter.send(15, 1, 0L, group);
        } else {
            MessageCenter.send(15, 2, 0L, null);
        }
    }

    static void doRequestGroupMembers(UserInGroupReq req) {
        if (req == null) {
            MessageCenter.send(19, 3, 0L, null);
        } else {
            ArrayList emptyList = new ArrayList<>();
            try {
                UserInGroupResp resp = HttpProxy.getProxy(IGroup.class).getUserInGroup(req);
                // A missing response or list is sent as an empty member list with status 2;
                // exceptions give status 3.
                MessageCenter.send(19, 2, 0L,
                        resp != null && resp.userLiteList != null ? resp.userLiteList : emptyList);
            } catch (Exception e) {
                MessageCenter.send(19, 3, 0L, null);
            }
        }
    }

    static void doModifyGroup(GroupController controller, ModifyGroupReq req) {
        if (req != null) {
            try {
                Group group = HttpProxy.getProxy(IGroup.class).modifyGroup(req);
                // Only a returned group with a non-empty ID is cached and reported as status 0; an
                // exception reports status 1.
                if (group != null && !TextUtils.isEmpty(group.groupID)) {
                    controller.saveGroup(group);
                    MessageCenter.send(30, 0);
                }
            } catch (Exception e) {
                MessageCenter.send(30, 1);
            }
        }
    }

    static void doSetGroupAuth(SetGroupAuthReq req) {
        if (req != null) {
            // Fire-and-forget: neither success nor failure is reported to listeners.
            try {
                HttpProxy.getProxy(IGroup.class).setGroupAuth(req);
            } catch (Exception e) {
                // 忽略
            }
        }
    }

    static void doDeleteGroup(GroupController controller, DelGroupReq req) {
        if (req != null) {
            try {
                HttpProxy.getProxy(IGroup.class).delGroup(req);
                // This only queues a sync message, so status 4 is posted before the group list is
                // refreshed.
                controller.requestSyncGroups();
                MessageCenter.send(16, 4);
            } catch (Exception e) {
                MessageCenter.send(16, 5);
            }
        }
    }

    static void doGetApplyUsers(GetGroupApplyUserListReq req, int listIndex) {
        if (req != null) {
            try {
                GetGroupApplyUserListResp resp = HttpProxy.getProxy(IGroup.class)
                        .getGroupApplyUserList(req);
                // Code 16 gets status 6 and every other code gets status 0; e.g. listIndex 16
                // posts (16, 6, resp) while listIndex 3 posts (3, 0, resp). Failures post nothing.
                if (listIndex == 16) {
                    MessageCenter.send(listIndex, 6, resp);
                } else {
                    MessageCenter.send(listIndex, 0, resp);
                }
            } catch (Exception e) {
                // 忽略
            }
        }
    }

    static void doApproveJoinGroup(ApproveAddGroupReq req) {
        if (req != null) {
            try {
                HttpProxy.getProxy(IGroup.class).approveAddGroup(req);
                // Status 4 means the server call returned without an exception; status 5 means it
                // threw.
                MessageCenter.send(17, 4);
            } catch (Exception e) {
                MessageCenter.send(17, 5);
            }
        }
    }

    /**
     * Fire-and-forget: the member list is not refreshed and no message is posted either way.
     */
    static void doRemoveUser(DelUserInGroupReq req) {
        if (req != null) {
            try {
                HttpProxy.getProxy(IGroup.class).delUserInGroup(req);
            } catch (Exception e) {
                // 忽略
            }
        }
    }

    static void doGetUserLastSevenRankings(UserSevenRankingsInTotalReq req) {
        // Status 2 is posted before the request and even for a null req; the raw response,
        // possibly null, follows as status 0 on success.
        MessageCenter.send(20, 2);
        if (req != null) {
            try {
                MessageCenter.send(20, 0, HttpProxy.getProxy(IAchievement.class).getUserLastSevenRankingsInTotal(req));
            } catch (Exception e) {
                // 忽略
            }
        }
    }

    static void doGetMyGroups(MyGroupReq req) {
        // Same pattern as doGetUserLastSevenRankings, with the result on status 4 and failures
        // silent.
        MessageCenter.send(20, 2);
        if (req != null) {
            try {
                MessageCenter.send(20, 4, HttpProxy.getProxy(IGroup.class).getMyGroup(req));
            } catch (Exception e) {
                // 忽略
            }
        }
    }

    static void doGetUsersInGroup(UserInGroupReq req) {
        // Same pattern again, with the raw member response on status 5.
        MessageCenter.send(20, 2);
        if (req != null) {
            try {
                MessageCenter.send(20, 5, HttpProxy.getProxy(IGroup.class).getUserInGroup(req));
            } catch (Exception e) {
                // 忽略
            }
        }
    }

    /**
     * Uploads the device's phone-number contacts, then pulls registered address-book entries
     * changed since the stored per-user contact timestamp. It merges them into the saved
     * registered-contact list and stores the new timestamp. It ends with code 21 status 1 or
     * status 2.
     */
    static void doUploadContacts(GroupController controller) {
        String userID = SportApplication.getCurrentUserId();
        if (!TextUtils.isEmpty(userID)) {
            ArrayList<Contact> contacts = controller.store.getPhoneContacts();
            UploadAddressBookReq req = new UploadAddressBookReq();
            req.myABookList = new ArrayList<>();
            for (Contact contact : contacts) {
                // Only entries that pass isPhoneNumber are uploaded; others stay in contacts but
                // are never sent.
                if (DataUtils.isPhoneNumber(contact.number)) {
                    UserAddressBook book = new UserAddressBook();
                    book.fMobile = contact.number;
                    req.myABookList.add(book);
                }
            }
            try {
                HttpProxy.getProxy(IUserRP.class).uploadAddressBook(req);
                String timestampKey = "timestampcontact" + userID;
                SharedPrefs.getInstance();
                String timestamp = SharedPrefs.getString(timestampKey);
                SynAddressBookReq synReq = new SynAddressBookReq();
                synReq.flag = "1";
                // On the first run no timestamp is stored, so the stored value is sent as it is.
                synReq.timestamp = timestamp;
                SynAddressBookResp synResp = HttpProxy.getProxy(IUserRP.class).synAddressBook(synReq);
                if (synResp != null && synResp.myABookList != null) {
                    saveRegisteredContacts(synResp.myABookList);
                }
                // If the server omits a timestamp, the current time is stored so the next sync
                // starts from now.
                String newTimestamp = synResp != null && !TextUtils.isEmpty(synResp.timestamp) ? synResp.timestamp
                        : DateUtils.formatCompactMillis(Calendar.getInstance().getTime());
                SharedPrefs.getInstance();
                SharedPrefs.putString(timestampKey, newTimestamp);
                // The success payload is the full device contact list read above, including
                // numbers that were not uploaded.
                MessageCenter.send(21, 1, 500L, contacts);
                return;
            } catch (Exception e) {
                Log.getStackTraceString(e);
                MessageCenter.send(21, 2, 0L, null);
                return;
            }
        }
        // Reached only when no user is logged in; the store is not read in that case.
        MessageCenter.send(21, 2, 0L, null);
    }

    static void doUploadGroupPic(GroupController controller, Group group) {
        // On entry groupPicUrl must hold the local file to upload; it is replaced with the server
        // URL only after a non-null response.
        if (group != null && !TextUtils.isEmpty(group.groupPicUrl) && !TextUtils.isEmpty(group.groupID)) {
            try {
                UserHeadPicResp resp = (UserHeadPicResp) HttpProxy.sendAndReceive("http://files.example/op/file/upload?fileType=groupPic"
                        + group.groupID, group.groupPicUrl,
                        UserHeadPicResp.class);
                if (resp != null) {
                    group.groupPicUrl = resp.url;
                    // The group is saved with the new URL before status 7 is posted, so listeners
                    // reading the store see the updated picture.
                    controller.saveGroup(group);
                    MessageCenter.send(16, 7, resp.url);
                }
            } catch (Exception e) {
                // 忽略
            }
        }
    }
}

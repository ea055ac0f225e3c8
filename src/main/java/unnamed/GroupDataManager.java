/*
 * Reads and writes the app's local group data through the content resolver. Group list and
 * ranking-position queries run asynchronously on a caller's AsyncQueryHandler under tokens 0 and
 * 1. The instance methods query synchronously and close each cursor in a finally block. Server
 * sync results come in through updateMyGroups and the ranking savers, which delete the old rows
 * for a scope and reinsert them with applyBatch. Group rows are tagged with the current user id
 * from SportApplication, and one shared instance holds the resolver. Lookups swallow query
 * exceptions and return null, false, an empty list or whatever rows were read before the failure.
 */
package unnamed;

import android.content.AsyncQueryHandler;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.util.Log;

import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.db.provider.GroupProvider;
import com.garvitor.ibody.model.device.Device;
import com.garvitor.ibody.model.group.Contact;
import com.garvitor.ibody.model.group.Group;
import com.garvitor.ibody.model.group.GroupAuth;
import com.garvitor.ibody.model.group.GroupMsg;
import com.garvitor.ibody.model.group.GroupMsgCmt;
import com.garvitor.ibody.model.group.GroupUser;
import com.garvitor.ibody.model.group.SynMyGroup;
import com.garvitor.ibody.model.group.dto.GetLastSevenRankingsInTotalResp;
import com.garvitor.ibody.model.group.dto.LastNDaysRankingsInGroupResp;
import com.garvitor.ibody.model.rank.RankingInfo;
import com.garvitor.ibody.model.user.UserCmt;
import com.garvitor.ibody.model.user.UserEX;
import com.garvitor.ibody.model.user.UserLite;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the content resolver for the group, member, ranking and comment tables. Every batch write
 * goes to the authority "com.garvitor.ibody.group".
 */
public class GroupDataManager {

    private final static String TAG = GroupDataManager.class.getName();

    /**
     * Taken once from the application context in the constructor and reused by every instance
     * method; the static helpers do not touch it.
     */
    private ContentResolver resolver;

    private static GroupDataManager instance;

    private GroupDataManager() {
        resolver = SportApplication.getInstance().getAppContext().getContentResolver();
    }

    /**
     * Creates the shared instance on the first call, so SportApplication must already be able to
     * supply its context by then.
     */
    public static GroupDataManager getInstance() {
        if (instance == null) {
            instance = new GroupDataManager();
        }
        return instance;
    }

    /**
     * 开始查询某个用户的所有组信息：用异步加载当前用户的所有组数据<br>
     * 如果查询对象为空，则不进行查询操作
     */
    public static void startQueryGroups(AsyncQueryHandler queryHandler, String currentUser) {
        // Cancelling token 0 first means a new request replaces any pending group list query.
        // Results reach the handler under token 0, newest UPDATE_TIME first.
        queryHandler.cancelOperation(0);
        if (!TextUtils.isEmpty(currentUser)) {
            String[] projection = new String[] {"_id", "GROUP_ID", "USER_ID",
                    "GROUP_NAME", "MEMBER_COUNT", "MY_RANK",
                    "LAST_SENDER_ID", "LAST_MESSAGE_TYPE", "GROUP_PIC_URL"};
            String[] args = new String[] {currentUser};
            queryHandler.startQuery(0, null, GroupProvider.GROUP_CONTENT_URI,
                    projection, "USER_ID = ?", args, "UPDATE_TIME DESC");
        }
    }

    /**
     * 异步查询当前用户在某个组中的排名
     */
    public static void startQueryGroupPosition(AsyncQueryHandler queryHandler, String currentUser, String groupID) {
        // Token 1 is kept separate from the group list token, so cancelling one query never drops
        // the other. As with the group list, an empty user only stops a pending query.
        queryHandler.cancelOperation(1);
        if (!TextUtils.isEmpty(currentUser)) {
            String[] projection = new String[] {"POSITION"};
            // groupID is not checked here; the two values bind, in order, to the two placeholders
            // in the selection below.
            String[] args = new String[] {currentUser, groupID};
            String selection = "USER_ID = ? AND GROUP_ID =?";
            queryHandler.startQuery(1, null, GroupProvider.GROUP_RANKING_URI,
                    projection, selection, args, null);
        }
    }

    /**
     * 根据某个用户ID查找所有组ID
     */
    public final ArrayList<String> getGroupIdsByUser(String currentUser) {
        ArrayList<String> groupIDs = new ArrayList<String>();
        // Callers must handle null: an empty user yields null rather than an empty list, while a
        // failed query yields the ids read so far.
        if (!TextUtils.isEmpty(currentUser)) {
            Cursor cursor = null;
            String[] args = new String[] {currentUser};
            try {
                String[] projection = new String[] {"GROUP_ID"};
                cursor = resolver.query(GroupProvider.GROUP_CONTENT_URI, projection, "USER_ID = ?", args, null);
                while (cursor != null && cursor.moveToNext()) {
                    groupIDs.add(cursor.getString(0));
                }
            } catch (Exception e) {
                Log.getStackTraceString(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            groupIDs = null;
        }

        return groupIDs;
    }

    /**
     * 获取某个组中的所有成员，支持取前n个，top为-1则全部返回
     *
     * @param groupID 查询对象
     * @param top     最多返回的成员数，-1为全部
     * @return 返回某个组中的所有成员
     */
    public final ArrayList<GroupUser> getGroupUsers(String groupID, int top) {
        ArrayList<GroupUser> users = new ArrayList<GroupUser>();
        if (!TextUtils.isEmpty(groupID)) {
            Cursor cursor = null;
            String[] args = new String[] {groupID};
            try {
                // A null projection returns every member column, so each field below is looked up
                // by name rather than by position.
                cursor = resolver.query(GroupProvider.GROUP_MEMBER_URI, null, "GROUP_ID = ?", args, null);
                int index = 0;
                while (cursor != null && cursor.moveToNext()) {
                    GroupUser user = new GroupUser();
                    UserEX ef = new UserEX();

                    user.nickname = (cursor.getString(cursor.getColumnIndex("NICKNAME")));
                    ef.setHeadPicUrl(cursor.getString(cursor.getColumnIndex("HEAD_PIC_URL")));
                    ef.setSmallHeadPicUrl(cursor.getString(cursor.getColumnIndex("SMALL_HEAD_PIC_URL")));
                    user.userEX = ef;
                    user.userID = cursor.getString(cursor.getColumnIndex("USER_ID"));
                    users.add(user);
                    index++;
                    // index counts rows already added, so top 3 over ten members stops after
                    // three. A top of 0, or any negative value, never matches and returns every
                    // member.
                    if (top != -1 && index == top) {
                        break;
                    }
                }

            } catch (Exception e) {
                Log.getStackTraceString(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return users;

    }

    /**
     * 保存我的组及组成员到数据库，先清空组表再重新插入，通过内容提供者操作。
     */
    public final boolean updateMyGroups(ArrayList<SynMyGroup> groups) throws OperationApplicationException, RemoteException {
        // A null list leaves every table untouched; an empty one (no groups left) clears them.
        if (groups == null) {
            return false;
        }

        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        // This delete has no selection, so it clears all group rows, not only the current user's.
        // It runs before the inserts that follow in the same batch.
        ops.add(ContentProviderOperation.newDelete(GroupProvider.GROUP_CONTENT_URI).build());

        for (SynMyGroup syn : groups) {

            // Each group's members are written in their own batch before the group batch runs. A
            // group with an empty id or no members makes the method return false. Member batches
            // already applied for earlier groups stay, while the group table is left as it was.
            if (!saveGroupUsers(syn.group.groupID, syn.gMembers)) {
                return false;
            }

            ContentValues values = new ContentValues();
            fillGroupValues(syn.group, values);
            // A freshly synced group is one the user still belongs to, so the exit and dismiss
            // flags are reset to 0.
            values.put("IS_EXIT", 0);
            values.put("IS_DISMISS", 0);
            values.put("MY_RANK", syn.gRank);
            // saveGroupUsers has already rejected null or empty member lists, so this count is at
            // least 1.
            values.put("MEMBER_COUNT", syn.gMembers.size());

            if (syn.gAuth != null) {
                values.put("JOIN_AUTH", syn.gAuth.addGroupUserAuth);
                values.put("NAME_AUTH", syn.gAuth.modGroupNameAuth);
            }

            // The last-activity type is chosen by priority: a comment gives 0, otherwise a like
            // (positive) gives 1, otherwise a plain message gives 2. If the chosen branch has no
            // sender, both columns are left unset. For example, a comment with an empty sender
            // stores nothing, even when a message with a sender exists.
            if (syn.lastgMsgCmt != null && !TextUtils.isEmpty(syn.lastgMsgCmt.comment)) { //优先评论
                if (!TextUtils.isEmpty(syn.lastgMsgCmt.sender)) {
                    values.put("LAST_MESSAGE_TYPE", 0);
                    values.put("LAST_SENDER_ID", syn.lastgMsgCmt.sender);
                }
            } else if (syn.lastgMsgCmt != null && !TextUtils.isEmpty(syn.lastgMsgCmt.positive)) { //点赞
                if (!TextUtils.isEmpty(syn.lastgMsgCmt.sender)) {
                    values.put("LAST_MESSAGE_TYPE", 1);
                    values.put("LAST_SENDER_ID", syn.lastgMsgCmt.sender);
                }
            } else if (syn.lastgMsg != null && !TextUtils.isEmpty(syn.lastgMsg.sender)) { //发送消息
                values.put("LAST_SENDER_ID", syn.lastgMsg.sender);
                values.put("LAST_MESSAGE_TYPE", 2);
            }

            ops.add(ContentProviderOperation.newInsert(GroupProvider.GROUP_CONTENT_URI).withValues(values).build());
        }

        // The operations run as one batch in list order, so the table is cleared before the new
        // rows land.
        resolver.applyBatch("com.garvitor.ibody.group", ops);
        return true;
    }

    /**
     * 保存群成员，先删除该组的成员记录，再重新添加
     */
    private boolean saveGroupUsers(String groupID, ArrayList<GroupUser> gMembers) throws OperationApplicationException, RemoteException {
        if (TextUtils.isEmpty(groupID) || gMembers == null || gMembers.size() == 0) {
            return false;
        }
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        // Removing this group's members first keeps a resync from duplicating rows or keeping
        // members who have left.
        operations.add(ContentProviderOperation.newDelete(GroupProvider.GROUP_MEMBER_URI)
                .withSelection("GROUP_ID = ?", new String[] {groupID}).build());

        for (GroupUser u : gMembers) {
            ContentValues values = new ContentValues();
            values.put("USER_ID", u.userID);
            values.put("GROUP_ID", groupID);
            values.put("NICKNAME", u.nickname);

            // Without userEX the picture columns are left out of the inserted row.
            if (u.userEX != null) {
                values.put("HEAD_PIC_URL", u.userEX.getHeadPicUrl());
                values.put("SMALL_HEAD_PIC_URL", u.userEX.getSmallHeadPicUrl());
            }

            operations.add(ContentProviderOperation.newInsert(GroupProvider.GROUP_MEMBER_URI).withValues(values).build());
        }

        resolver.applyBatch("com.garvitor.ibody.group", operations);
        return true;
    }

    /**
     * 保存全国排行
     */
    public final int saveNationalRankings(GetLastSevenRankingsInTotalResp result) throws OperationApplicationException, RemoteException {
        int unmber = 0;
        // result itself must not be null. A null or empty list saves nothing and leaves the stored
        // national ranking in place.
        if (result.rankings == null || result.rankings.size() == 0) {
            return unmber;
        }

        //全国排行榜可能不包含当前用户，如果不包含则添加上
        String currentUser = SportApplication.getCurrentUserId();
        if (!TextUtils.isEmpty(currentUser)) {
            boolean existCurrentUser = false;
            for (RankingInfo info : result.rankings) {
                if (currentUser.equals(info.userID)) {
                    existCurrentUser = true;
                    break;
                }
            }

            // The user's own entry takes steps and myPlace from the response, and the device code
            // from the first device if there is one. It is appended to result.rankings itself, so
            // the caller's list grows by one.
            if (!existCurrentUser) {
                RankingInfo info = new RankingInfo();
                info.userID = currentUser;
                info.nickName = SportApplication.getCurrentUser().nickName;
                if (SportApplication.getCurrentUser().getDeviceList() != null && SportApplication.getCurrentUser().getDeviceList().size() > 0) {
                    info.deviceCode = ((Device) SportApplication.getCurrentUser().getDeviceList().get(0)).deviceCode;
                }
                info.userEX = SportApplication.getCurrentUser().userEX;
                info.steps = result.steps;
                info.rank = result.myPlace;
                result.rankings.add(info);
            }
        }
        
        // National rows share the ranking table with group rows and are told apart by the fixed
        // GROUP_ID value NATIONAL_RANKING.
        unmber = insertRankings(result.rankings, "NATIONAL_RANKING");
        return unmber;
    }

    /**
     * 保存组排行
     *
     * @return 批量操作的结果数
     */
    public final int saveGroupRankings(LastNDaysRankingsInGroupResp result, String groupID) throws OperationApplicationException, RemoteException {
        // A null or empty list returns 0 and keeps the group's stored ranking unchanged.
        if (result.rangkings == null || result.rangkings.size() == 0) {
            return 0;
        }
        int unmber = insertRankings(result.rangkings, groupID);
        return unmber;
    }

    private int insertRankings(List<RankingInfo> ranks, String groupID) throws OperationApplicationException, RemoteException {
        //组排名及全国排名先删除，在重新添加进去
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        // The delete is scoped to this GROUP_ID, so saving one group's ranking leaves other groups
        // and the national rows alone.
        ops.add(ContentProviderOperation.newDelete(GroupProvider.GROUP_RANKING_URI).withSelection("GROUP_ID = ? ", new String[] {groupID}).build());
        for (RankingInfo info : ranks) {
            ContentValues values = new ContentValues();
            values.put("GROUP_ID", groupID);
            values.put("USER_ID", info.userID);
            values.put("NICKNAME", info.nickName);
            values.put("DEVICE", info.deviceCode);
            // Only the full-size head picture is stored for rankings; without userEX the column is
            // left out.
            if (info.userEX != null) {
                values.put("HEAD_PIC", info.userEX.getHeadPicUrl());
            }
            values.put("STEP", info.steps);
            values.put("POSITION", info.rank);

            ops.add(ContentProviderOperation.newInsert(GroupProvider.GROUP_RANKING_URI).withValues(values).build());
        }

        ContentProviderResult[] results = resolver.applyBatch("com.garvitor.ibody.group", ops);
        // The count includes the delete operation, so five rankings return 6. It counts
        // operations, not rows changed.
        return results.length;
    }

    public final List<RankingInfo> getGroupRankings(String groupID) {
        List<RankingInfo> result = new ArrayList<RankingInfo>();
        if (!TextUtils.isEmpty(groupID)) {
            Cursor cursor = null;
            String[] args = new String[] {groupID};
            try {
                // A null projection returns every column, and the values below are read by
                // position. A change to the ranking table's column order therefore shifts every
                // field.
                cursor = resolver.query(GroupProvider.GROUP_RANKING_URI, null, "GROUP_ID = ? ", args, null);
                while (cursor != null && cursor.moveToNext()) {
                    RankingInfo info = new RankingInfo();
                    info.userID = cursor.getString(2);
                    info.nickName = cursor.getString(3);
                    info.deviceCode = cursor.getString(4);
                    UserEX ef = new UserEX();
                    ef.setHeadPicUrl(cursor.getString(5));
                    info.userEX = ef;
                    info.steps = cursor.getLong(6);
                    info.grank = cursor.getLong(7);
                    result.add(info);
                }
            } catch (Exception e) {
                // 查询失败时返回已读取的部分
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return result;
    }

    /**
     * 获取手机通讯录中的电话号码和用户名
     */
    public final ArrayList<Contact> getPhoneContacts() {
        ArrayList<Contact> list = new ArrayList<Contact>();
        Uri uri = Phone.CONTENT_URI;
        Cursor cursor = null;
        try {
            // Rows come sorted by the primary sort key, so contacts arrive in the order of the
            // letter index built below.
            cursor = resolver.query(uri, new String[] {Phone.DISPLAY_NAME, Phone.SORT_KEY_PRIMARY, Phone.NUMBER}, null, null, Phone.SORT_KEY_PRIMARY);
            while (cursor != null && cursor.moveToNext()) {
                // 手机号和姓名
                String phone = cursor.getString(2);
                // Rows without a number are skipped entirely.
                if (!TextUtils.isEmpty(phone)) {
                    Contact contact = new Contact();
                    contact.name = cursor.getString(0);

                    String sort_key = cursor.getString(1);
                    if (TextUtils.isEmpty(sort_key)) {
                        contact.sortKey = "#";
                    } else {
                        // Only the first character counts: a sort key starting with "li" gives L,
                        // while one starting with a digit or a non-Latin letter gives #.
                        String c = sort_key.substring(0, 1).toUpperCase();
                        if (c.matches("[A-Z]")) {
                            contact.sortKey = c;
                        } else {
                            contact.sortKey = "#";
                        }
                    }

                    // Whitespace and every occurrence of +86 are stripped, so "+86 12 34" becomes
                    // "1234".
                    phone = phone.replaceAll("\\s|\\+86", "");
                    contact.number = phone;
                    list.add(contact);
                }
            }
        } catch (Exception e) {
            // 查询失败时返回已读取的部分
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return list;
    }

    /**
     * Writes every group column, null ones included, for a full insert. group.creator must be
     * non-null because equals is called on it. A null group or values map leaves values untouched.
     */
    public static void fillGroupValues(Group group, ContentValues values) {
        if (group != null && values != null) {
            values.put("USER_ID", SportApplication.getCurrentUserId());
            values.put("GROUP_ID", group.groupID);
            values.put("GROUP_NAME", group.groupName);
            values.put("GROUP_DESC", group.groupDesc);
            values.put("CREATOR_ID", group.creator);
            values.put("CREATE_TIME", group.createTime);
            values.put("UPDATE_TIME", group.updateTime);
            values.put("IS_CREATOR", group.creator.equals(SportApplication.getCurrentUserId()) ? 1 : 0);

            // Only picture URLs starting with http, which also covers https, are stored; otherwise
            // the column is left out.
            if (!TextUtils.isEmpty(group.groupPicUrl) && group.groupPicUrl.startsWith("http"))
                values.put("GROUP_PIC_URL", group.groupPicUrl);
        }
    }

    /**
     * 构建组成员的ContentValues
     *
     * @param groupID
     * @param user
     */
    public static ContentValues buildMemberValues(String groupID, UserLite user) {
        // Produces the same member row shape that saveGroupUsers inserts; user must be non-null.
        ContentValues values = new ContentValues();
        values.put("USER_ID", user.userID);
        values.put("GROUP_ID", groupID);
        values.put("NICKNAME", user.nickName);

        if (user.userEX != null) {
            values.put("HEAD_PIC_URL", user.userEX.getHeadPicUrl());
            values.put("SMALL_HEAD_PIC_URL", user.userEX.getSmallHeadPicUrl());
        }
        return values;
    }

    /**
     * 判断某个组是否存在
     */
    public final boolean hasGroup(String groupID) {
        boolean b = false;
        if (!TextUtils.isEmpty(groupID)) {
            Cursor cursor = null;
            String selection = "GROUP_ID= ? ";
            String[] args = new String[] {groupID};
            try {
                // The check is by GROUP_ID alone, so a row stored for any user counts.
                cursor = resolver.query(GroupProvider.GROUP_CONTENT_URI, new String[] {"_id"}, selection, args, null);
                b = cursor != null && cursor.getCount() > 0;
            } catch (Exception e) {
                b = false;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return b;
    }

    /**
     * 读取组信息
     */
    public final Group getGroup(String groupID) {
        Group group = null;
        if (!TextUtils.isEmpty(groupID)) {
            Cursor cursor = null;
            String selection = "GROUP_ID= ? ";
            String[] args = new String[] {groupID};
            try {
                cursor = resolver.query(GroupProvider.GROUP_CONTENT_URI, null, selection, args, null);
                // Only the first matching row is read, and the member count is kept as a string.
                if (cursor != null && cursor.moveToNext()) {
                    group = new Group();
                    GroupAuth auth = new GroupAuth();
                    group.groupID = cursor.getString(cursor.getColumnIndex("GROUP_ID"));
                    group.groupName = cursor.getString(cursor.getColumnIndex("GROUP_NAME"));
                    group.groupDesc = cursor.getString(cursor.getColumnIndex("GROUP_DESC"));
                    group.memberCount = cursor.getString(cursor.getColumnIndex("MEMBER_COUNT"));
                    group.groupPicUrl = cursor.getString(cursor.getColumnIndex("GROUP_PIC_URL"));
                    group.creator = cursor.getString(cursor.getColumnIndex("CREATOR_ID"));
                    auth.addGroupUserAuth = cursor.getInt(cursor.getColumnIndex("JOIN_AUTH"));
                    auth.modGroupNameAuth = cursor.getInt(cursor.getColumnIndex("NAME_AUTH"));
                    group.gAuth = auth;
                }
            } catch (Exception e) {
                group = null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return group;
    }

    /**
     * 更新组信息
     */
    public final void updateGroup(Group group) {
        // The update hits every row with this GROUP_ID. buildGroupValues leaves out empty fields,
        // so those columns keep their stored values.
        if (group != null && !TextUtils.isEmpty(group.groupID)) {
            String where = "GROUP_ID = ? ";
            String[] args = new String[] {group.groupID};
            ContentValues values = buildGroupValues(group);
            resolver.update(GroupProvider.GROUP_CONTENT_URI, values, where, args);
        }
    }

    /**
     * Unlike fillGroupValues, each optional field is written only when non-empty, so an update
     * never blanks a stored name or time. USER_ID and GROUP_ID are set whenever group is non-null,
     * and IS_CREATOR only when a creator is given.
     */
    private ContentValues buildGroupValues(Group group) {
        if (group == null) {
            return null;
        }

        ContentValues values = new ContentValues();
        values.put("USER_ID", SportApplication.getCurrentUserId());
        values.put("GROUP_ID", group.groupID);
        if (!TextUtils.isEmpty(group.groupName)) {
            values.put("GROUP_NAME", group.groupName);
        }

        if (!TextUtils.isEmpty(group.groupDesc)) {
            values.put("GROUP_DESC", group.groupDesc);
        }

        if (!TextUtils.isEmpty(group.creator)) {
            values.put("CREATOR_ID", group.creator);
            values.put("IS_CREATOR", group.creator.equals(SportApplication.getCurrentUserId()) ? 1 : 0);
        }

        if (!TextUtils.isEmpty(group.createTime)) {
            values.put("CREATE_TIME", group.createTime);
        }

        if (!TextUtils.isEmpty(group.updateTime)) {
            values.put("UPDATE_TIME", group.updateTime);
        }

        if (!TextUtils.isEmpty(group.groupPicUrl) && group.groupPicUrl.startsWith("http"))
            values.put("GROUP_PIC_URL", group.groupPicUrl);

        return values;
    }

    /**
     * 读取动态信息
     */
    public final GroupMsg getGroupMsg(String trendID) {
        GroupMsg msg = null;
        // Only null is rejected; an empty id still runs the query.
        if (trendID != null) {
            Cursor cursor = null;
            String selection = "TREND_ID = ? ";
            String[] args = new String[] {trendID};
            try {
                cursor = resolver.query(GroupProvider.GROUP_TREND_URI, null, selection, args, null);
                if (cursor != null && cursor.moveToNext()) {
                    msg = new GroupMsg();
                    //TODO 未实现
                }
            } catch (Exception e) {
                msg = null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return msg;
    }

    /**
     * 读取动态评论
     */
    public final GroupMsgCmt getGroupMsgCmt(String commentID) {
        GroupMsgCmt cmt = null;
        if (commentID != null) {
            Cursor cursor = null;
            String selection = "COMMENT_ID = ? ";
            String[] args = new String[] {commentID};
            try {
                // Fields are read by column position, so they follow the comment table's layout;
                // positions 0, 2 to 4 and 8 are not read.
                cursor = resolver.query(GroupProvider.GROUP_TREND_COMMENT_URI, null, selection, args, null);
                if (cursor != null && cursor.moveToNext()) {
                    cmt = new GroupMsgCmt();
                    cmt.createTime = cursor.getString(1);
                    cmt.isRead = cursor.getString(5);
                    cmt.positive = cursor.getString(6);
                    cmt.comment = cursor.getString(7);
                    cmt.startAddr = cursor.getString(9);
                    cmt.sender = cursor.getString(10);
                    cmt.senderHeadPicUrl = cursor.getString(11);
                    cmt.nickName = cursor.getString(12);
                    cmt.rreceiverNickName = cursor.getString(13);
                    cmt.replyReceiver = cursor.getString(14);
                    cmt.id = cursor.getString(15);

                }
            } catch (Exception e) {
                cmt = null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return cmt;
    }

    /**
     * 读取用户评论
     */
    public final UserCmt getUserCmt(String commentID) {
        UserCmt cmt = null;
        if (commentID != null) {
            Cursor cursor = null;
            String selection = "COMMENT_ID = ? ";
            String[] args = new String[] {commentID};
            try {
                // As in getGroupMsgCmt, fields are read by position, here from the ranking comment
                // table. A failed query also yields null.
                cursor = resolver.query(GroupProvider.GROUP_RANK_COMMENT_URI, null, selection, args, null);
                if (cursor != null && cursor.moveToNext()) {
                    cmt = new UserCmt();
                    cmt.sender = cursor.getString(2);
                    cmt.nickName = cursor.getString(3);
                    cmt.replyReceiver = cursor.getString(4);
                    cmt.rreceiverNickName = cursor.getString(5);
                    cmt.createTime = cursor.getString(6);
                    cmt.content = cursor.getString(9);
                }
            } catch (Exception e) {
                cmt = null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return cmt;
    }

}

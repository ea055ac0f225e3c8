/*
 * Stores user messages in a content provider's message table and reads them back, matching rows by
 * MSG_ID or USER_ID. One shared instance holds the content resolver and the group data manager.
 * Unread messages from a server response are saved one at a time. Each new message is written in
 * its own batch, together with any group, member, group comment and user comment rows it refers
 * to. Readers rebuild UserMsg objects with cursorToMsg. Most lookups treat a null id as matching
 * rows whose column is NULL, and provider errors are caught and returned as zero, false, null or
 * an empty list.
 */
package unnamed;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;
import android.text.TextUtils;

import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.db.provider.GroupProvider;
import com.garvitor.ibody.model.group.Group;
import com.garvitor.ibody.model.group.dto.UserInGroupReq;
import com.garvitor.ibody.model.group.dto.UserInGroupResp;
import com.garvitor.ibody.model.message.UserMsg;
import com.garvitor.ibody.model.message.dto.GetMyUnReadMsgResp;
import com.garvitor.ibody.model.user.UserCmt;
import com.garvitor.ibody.model.user.UserEX;
import com.garvitor.ibody.model.user.UserLite;
import com.garvitor.ibody.network.HttpProxy;
import com.garvitor.ibody.network.IGroup;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserMsgDao {
    public static final String TAG = UserMsgDao.class.getSimpleName();

    /**
     * Created on the first getInstance call and then reused, so every caller shares one resolver
     * and one group data manager.
     */
    private static UserMsgDao instance;


    private GroupDataManager groupDao;
    private ContentResolver resolver;

    private UserMsgDao() {
        groupDao = GroupDataManager.getInstance();
        // The resolver comes from the application context, so it stays valid for as long as the
        // process runs.
        resolver = SportApplication.getInstance().getAppContext().getContentResolver();
    }

    public static UserMsgDao getInstance() {
        if(instance == null) {
            instance = new UserMsgDao();
        }

        return instance;
    }

    /**
     * Key under which saveUnReadMsgs stores the server's unread total. The current user id is read
     * once, when the class is initialized, so the key keeps that value afterwards.
     */
    public static final String UNREAD_MSG_COUNT_KEY = SportApplication.getCurrentUserId() + "_UNREAD_MSG_COUNT";

    /**
     * Looks the message up with getMsgById and inserts it only when no row is found. Returns 1
     * when the insert batch succeeds, and 0 when the message already exists or the batch throws.
     * getMsgById returns null on a query error, so a failed lookup also leads to an insert
     * attempt.
     */
    public final int insertIfAbsent(UserMsg userMsg) {
        int result = 0;
        ArrayList<ContentProviderOperation> opList = new ArrayList<ContentProviderOperation>();
        UserMsg dbMsg = getMsgById(userMsg.id);
        if (dbMsg == null) {
            result++;
            ContentProviderOperation op = ContentProviderOperation.newInsert(GroupProvider.MESSAGE_URI).withValues(toContentValues(userMsg)).build();
            opList.add(op);
            try {
                resolver.applyBatch("com.garvitor.ibody.group", opList);
            } catch (RemoteException e) {
                result = 0;
            } catch (OperationApplicationException e) {
                result = 0;
            }
            opList.clear();
        }
        return result;
    }

    /**
     * Stores the server's unread total first, so it is saved even when the list is empty. It then
     * handles each message not already stored. The result starts at the number of new messages and
     * drops by one for each failed member fetch or failed batch. For example, three new messages
     * with one failed batch give 2.
     */
    public final int saveUnReadMsgs(GetMyUnReadMsgResp resp) {
        SharedPrefs.getInstance();
        SharedPrefs.putInt(UNREAD_MSG_COUNT_KEY, resp.count);

        ArrayList<ContentProviderOperation> opList = new ArrayList<ContentProviderOperation>();
        int result = 0;
        if (resp.userMsgList == null || resp.userMsgList.isEmpty()) {
            return 0;
        } else {
            for (UserMsg userMsg : resp.userMsgList) {
                // A message whose MSG_ID is already stored is skipped completely, including its
                // group and comment rows.
                UserMsg dbMsg = getMsgById(userMsg.id);
                if (dbMsg == null) {
                    result++;

                    //insert message
                    ContentProviderOperation op = ContentProviderOperation.newInsert(GroupProvider.MESSAGE_URI).withValues(toContentValues(userMsg)).build();
                    opList.add(op);

                    //insert group
                    String groupId = userMsg.groupID;

                    // Group rows are added only when all three hold: the message names a group,
                    // that group is not stored locally, and the response embedded the group
                    // object.
                    if(!TextUtils.isEmpty(groupId)) {
                        if (!groupDao.hasGroup(groupId)) {
                            if(userMsg.group != null) {
                                // The creator falls back to an empty string when the sender is
                                // null. The message's groupID is copied onto the group so the
                                // stored row uses the same id.
                                userMsg.group.creator = userMsg.sender == null ? "" : userMsg.sender;
                                userMsg.group.groupID = groupId;
                                Group group = userMsg.group;
                                ContentValues cvGroup;
                                if (group == null) {
                                    cvGroup = null;
                                } else {
                                    cvGroup = new ContentValues();
                                    GroupDataManager.fillGroupValues(group, cvGroup);
                                }
                                if (cvGroup != null) {
                                    op = ContentProviderOperation.newInsert(GroupProvider.GROUP_CONTENT_URI).withValues(cvGroup).build();
                                    opList.add(op);
                                }

                                UserInGroupReq req = new UserInGroupReq();
                                req.groupID = groupId;

                                int count = 0;
                                // Only message types 412 and 413 fetch the group's members,
                                // through a synchronous server call made inside this loop.
                                if(412 == userMsg.msgType
                                        || 413 == userMsg.msgType) {
                                    UserInGroupResp userInGroupResp = null;
                                    try {
                                        userInGroupResp = HttpProxy.getProxy(IGroup.class).getUserInGroup(req);
                                    } catch (Exception e) {
                                        // When the fetch throws, this message is no longer
                                        // counted. The group insert is removed from the batch
                                        // because, at this point, it is the last operation added.
                                        // The message's own insert stays in the batch.
                                        result--;
                                        if (cvGroup != null) {
                                            opList.remove(opList.size() - 1);
                                        }
                                    }
                                    if (userInGroupResp != null && userInGroupResp.userLiteList != null) {
                                        for (UserLite userLite : userInGroupResp.userLiteList) {
                                            ContentValues cvMember = groupDao.buildMemberValues(groupId, userLite);
                                            if (cvMember != null) {
                                                op = ContentProviderOperation.newInsert(GroupProvider.GROUP_MEMBER_URI).withValues(cvMember).build();
                                                opList.add(op);
                                                count++;
                                            }
                                            // Member inserts stop after three member rows are
                                            // built. For example, if five members are returned and
                                            // all build values, only the first three are inserted.
                                            if (count == 3) {
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        String groupMsgId = userMsg.groupMsgID;
                        String groupMsgCmtId = userMsg.groupMsgCmtID;

                        // The existence check queries the provider directly. Each message's batch
                        // is applied before the next message is handled, so a later message in the
                        // same response with the same comment id finds the earlier row and skips
                        // it. This block runs only when the message has a group id.
                        if (!TextUtils.isEmpty(groupMsgCmtId) && !hasGroupMsgComment(groupMsgCmtId)) {
                            ContentValues cvGroupCommentList = new ContentValues();
                            cvGroupCommentList.put("TREND_ID", groupMsgId);
                            cvGroupCommentList.put("CREATE_DATE", userMsg.createTime);
                            cvGroupCommentList.put("IS_READ", "0");
                            cvGroupCommentList.put("GROUP_ID", userMsg.groupID);
                            cvGroupCommentList.put("SENDER_USER_ID", userMsg.sender);
                            if(userMsg.senderUserLite != null) {
                                cvGroupCommentList.put("SENDER_NICKNAME", userMsg.senderUserLite.nickName);
                            }
                            // The accepting user is always the current user, not the message's
                            // receiver.
                            cvGroupCommentList.put("ACCEPT_USER_ID", SportApplication.getCurrentUserId());
                            cvGroupCommentList.put("ACCEPT_NICKNAME", SportApplication.getCurrentUser().nickName);
                            cvGroupCommentList.put("COMMENT_DATE", userMsg.createTime);
                            if(userMsg.groupMsgCmt != null) {
                                cvGroupCommentList.put("LOCATION", userMsg.groupMsgCmt.startAddr);
                                cvGroupCommentList.put("POSITIVE", userMsg.groupMsgCmt.positive);
                                cvGroupCommentList.put("COMMENT", userMsg.groupMsgCmt.comment);
                            }

                            cvGroupCommentList.put("COMMENT_ID", userMsg.groupMsgCmtID);
                            if(userMsg.senderUserLite != null && userMsg.senderUserLite.userEX != null) {
                                cvGroupCommentList.put("HEAD_PIC_URL", userMsg.senderUserLite.userEX.getHeadPicUrl());
                            }
                            op = ContentProviderOperation.newInsert(GroupProvider.GROUP_TREND_COMMENT_URI).withValues(cvGroupCommentList).build();
                            opList.add(op);
                        }
                    }

                    String userCmtId = userMsg.userCmtID;
                    // Requires a non-empty id, no stored row with that id, and an attached comment
                    // object. The message's sender and receiver are copied onto the comment first,
                    // so the stored row uses them.
                    if(!TextUtils.isEmpty(userCmtId) && !hasUserComment(userCmtId) && userMsg.userCmt != null) {
                        userMsg.userCmt.sender = userMsg.sender;
                        userMsg.userCmt.replyReceiver = userMsg.receiver;
                        UserCmt userCmt = userMsg.userCmt;
                        ContentValues cvUserComment;
                        if (userCmt == null) {
                            cvUserComment = null;
                        } else {
                            cvUserComment = new ContentValues();
                            cvUserComment.put("USER_ID", userMsg.sender);
                            cvUserComment.put("SENDER_USER_ID", userCmt.sender);
                            cvUserComment.put("SENDER_NICKNAME", userCmt.nickName);
                            // The head picture column is always stored as an empty string here.
                            cvUserComment.put("SENDER_HEAD_PIC", "");
                            cvUserComment.put("REPLY_RECEIVER", userCmt.replyReceiver);
                            cvUserComment.put("RRECEIVER_NICKNAME", userCmt.rreceiverNickName);
                            cvUserComment.put("IS_READ", "0");
                            // POSITIVE holds the comment's msgType value.
                            cvUserComment.put("POSITIVE", Integer.valueOf(userCmt.msgType));
                            cvUserComment.put("COMMENT", userCmt.content);
                            cvUserComment.put("COMMENT_DATE", userCmt.createTime);
                            cvUserComment.put("COMMENT_ID", userCmtId);
                        }
                        op = ContentProviderOperation.newInsert(GroupProvider.GROUP_RANK_COMMENT_URI).withValues(cvUserComment).build();
                        opList.add(op);
                    }

                    // All operations for this one message are applied together. A failure removes
                    // this message from the count. The list is cleared afterwards so the next
                    // message starts with an empty batch.
                    try {
                        resolver.applyBatch("com.garvitor.ibody.group", opList);
                    } catch (RemoteException e) {
                        result--;
                    } catch (OperationApplicationException e) {
                        result--;
                    }
                    opList.clear();
                }
            }

            return result;
        }
    }

    /**
     * Deletes every row with the same MSG_ID (a null id matches rows with a NULL MSG_ID), then
     * inserts fresh values, in one batch. Returns the number of batch results, which is 2 when the
     * batch is applied, or 0 on any exception. Because toContentValues is used, the new row is
     * marked unread and unsent.
     */
    public final int replaceMsg(UserMsg userMsg) {
        ArrayList<ContentProviderOperation> opList = new ArrayList<ContentProviderOperation>();
        ContentProviderOperation op;
        int result = 0;

        try{
            op = ContentProviderOperation.newDelete(GroupProvider.MESSAGE_URI).withSelection(
                    userMsg.id != null ? "MSG_ID = ? "
                            : "MSG_ID IS NULL "
                    , userMsg.id != null ? new String[]{userMsg.id} : null).build();
            opList.add(op);

            op = ContentProviderOperation.newInsert(GroupProvider.MESSAGE_URI).withValues(toContentValues(userMsg)).build();
            opList.add(op);

            ContentProviderResult[] results = resolver.applyBatch("com.garvitor.ibody.group", opList);
            if(results != null) {
                result = results.length;
            }
        } catch (Exception e) {
        }

        return result;
    }

    /**
     *
     * @param userId user id, null matches messages without a user id
     */
    public final List<UserMsg> getMsgsByUserId(String userId) {
        // For a non-null user id, rows are returned newest first. Each row is filled in with its
        // group, up to four group members, the group message, the group comment and the user
        // comment from the group data manager. The null branch returns rows without those extras.
        // An exception partway through returns the messages read so far.
        List<UserMsg> msgs = new ArrayList<UserMsg>();
        Cursor cursor = null;

        try {
            if(userId != null) {
                cursor = resolver.query(GroupProvider.MESSAGE_URI, null, "USER_ID = ? ", new String[]{userId}, "CREATE_TIME DESC ");
                while(cursor != null && cursor.moveToNext()) {
                    UserMsg userMsg = cursorToMsg(cursor);
                    userMsg.group = groupDao.getGroup(userMsg.groupID);
                    userMsg.groupMembers = groupDao.getGroupUsers(userMsg.groupID, 4);
                    userMsg.groupMsg = groupDao.getGroupMsg(userMsg.groupMsgID);
                    userMsg.groupMsgCmt = groupDao.getGroupMsgCmt(userMsg.groupMsgCmtID);
                    userMsg.userCmt = groupDao.getUserCmt(userMsg.userCmtID);
                    msgs.add(userMsg);
                }
            } else {
                cursor = resolver.query(GroupProvider.MESSAGE_URI, null, "USER_ID IS NULL ", null, "CREATE_TIME DESC ");
                while(cursor != null && cursor.moveToNext()) {
                    msgs.add(cursorToMsg(cursor));
                }
            }
        } catch (Exception e) {
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }

        return msgs;
    }

    /**
     * Lists messages that are marked read but still have IS_SEND_SUCCESS "0". markMsgSent removes
     * a message from this list by setting that flag to "1".
     */
    public final List<String> getUnsyncedReadMsgIds() {
        List<String> msgIds = new ArrayList<String>();
        Cursor cursor = null;
        try {
            cursor = resolver.query(GroupProvider.MESSAGE_URI,
                    new String[]{"MSG_ID"},
                    "IS_SEND_SUCCESS = ? AND IS_READ = ?",
                    new String[]{"0", "1"},
                    null);
            while(cursor != null && cursor.moveToNext()) {
                msgIds.add(cursor.getString(0));
            }
        } catch (Exception e) {
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }

        return msgIds;
    }

    /**
     * Only the first matching row is converted. Returns null when there is no match or the query
     * throws.
     */
    public final UserMsg getMsgById(String id) {
        UserMsg msg = null;
        Cursor cursor = null;
        try {
            cursor = resolver.query(GroupProvider.MESSAGE_URI, null, id != null ? "MSG_ID = ? " : "MSG_ID IS NULL ",
                    id != null ? new String[] { id } : null, null);
            if (cursor != null && cursor.moveToNext()) {
                msg = cursorToMsg(cursor);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return msg;
    }

    /**
     * Sets IS_READ to 1 and returns the number of updated rows, or 0 on error. After this, the
     * message appears in getUnsyncedReadMsgIds until markMsgSent is called for it.
     */
    public final int markMsgRead(String id) {
        int result = 0;
        try {
            ContentValues cv = new ContentValues();
            cv.put("IS_READ", 1);
            result = resolver.update(GroupProvider.MESSAGE_URI, cv,
                    id != null ? "MSG_ID = ? "
                            : "MSG_ID IS NULL "
                    , id != null ? new String[]{id} : null);
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Sets IS_SEND_SUCCESS to "1" for the matching rows and returns how many were updated, or 0 if
     * the update throws.
     */
    public final int markMsgSent(String id) {
        int result = 0;
        try {
            ContentValues cv = new ContentValues();
            cv.put("IS_SEND_SUCCESS", "1");
            result = resolver.update(GroupProvider.MESSAGE_URI, cv,
                    id != null ? "MSG_ID = ? "
                            : "MSG_ID IS NULL "
                    , id != null ? new String[]{id} : null);
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Builds one delete per id and applies them all in a single batch. The result is the number of
     * operations applied, not the number of rows removed. For example, ids "a" and "b" give 2 even
     * if only one of them was stored. A null or empty list returns 0 without touching the
     * provider.
     */
    public final int deleteMsgs(List<String> ids) {
        int result = 0;
        if(!(ids == null || ids.size() == 0)) {
            ArrayList<ContentProviderOperation> opList = new ArrayList<ContentProviderOperation>();
            ContentProviderOperation op;
            try {
                for(String id : ids) {
                    op = ContentProviderOperation.newDelete(GroupProvider.MESSAGE_URI)
                            .withSelection("MSG_ID = ? ", new String[]{id}).build();
                    opList.add(op);
                }

                ContentProviderResult[] results = resolver.applyBatch("com.garvitor.ibody.group", opList);
                result = results == null ? 0 : results.length;
            } catch (Exception e) {
            }
        }

        return result;
    }

    /**
     * delete all the messages of the user; null matches messages without a user id
     * @param userId
     * @return number of deleted rows
     */
    public final int deleteMsgsByUserId(String userId) {
        // Unlike deleteMsgs, this returns the provider's count of deleted rows, or 0 if the delete
        // throws.
        int result = 0;
        try {
            result = resolver.delete(GroupProvider.MESSAGE_URI, userId == null ? "USER_ID IS NULL "
                    : "USER_ID = ? "
                    , userId == null ? null : new String[]{userId});
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * True when the trend comment table has any row with this COMMENT_ID. A query error returns
     * false, so saveUnReadMsgs would then queue an insert.
     */
    private boolean hasGroupMsgComment(String commentId) {
        Cursor cursor = null;
        boolean result = false;
        try {
            cursor = resolver.query(GroupProvider.GROUP_TREND_COMMENT_URI,
                    new String[]{"_id"},
                    "COMMENT_ID = ? ",
                    new String[]{commentId},
                    null);
            if(cursor != null && cursor.getCount() > 0) {
                result = true;
            }
        } catch (Exception e) {
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Same check as hasGroupMsgComment, but against the rank comment table. It guards the user
     * comment insert in saveUnReadMsgs.
     */
    private boolean hasUserComment(String commentId) {
        Cursor cursor = null;
        boolean result = false;
        try {
            cursor = resolver.query(GroupProvider.GROUP_RANK_COMMENT_URI,
                    new String[]{"_id"},
                    "COMMENT_ID = ? ",
                    new String[]{commentId},
                    null);
            if(cursor != null && cursor.getCount() > 0) {
                result = true;
            }
        } catch (Exception e) {
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * A row counts only when both the id and the type match. A null id matches rows whose MSG_ID
     * is NULL and still requires the type to match.
     */
    public final boolean hasMsg(String id, String typeId) {
        int size = 0;
        Cursor cursor = null;
        boolean result = false;
        try {
            cursor = resolver.query(GroupProvider.MESSAGE_URI,
                    new String[]{"MSG_ID"},
                    id != null ? "MSG_ID = ? AND  MSG_TYPE = ?"
                            : "MSG_ID IS NULL AND  MSG_TYPE = ?"
                    , id != null ? new String[]{id, typeId} : new String[]{typeId}
                    , null);
            if(cursor != null) {
                size = cursor.getCount();
                if (size > 0) {
                    result = true;
                } else {
                    result = false;
                }
            }
        } catch (Exception e) {
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Counts rows with IS_READ 0 for the user, where a null user matches rows with a NULL USER_ID.
     * Returns 0 when the query fails or returns no cursor.
     */
    public final int getUnreadCount(String userId) {
        int size = 0;
        Cursor cursor = null;
        try {
            cursor = resolver.query(GroupProvider.MESSAGE_URI,
                    new String[]{"MSG_ID"},
                    userId != null ? "USER_ID = ? AND  IS_READ = 0"
                            : "USER_ID IS NULL AND  IS_READ = 0"
                    , userId != null ? new String[]{userId} : null, null);
            if(cursor != null) {
                size = cursor.getCount();
            }
        } catch (Exception e) {
            size = 0;
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }

        return size;
    }

    /**
     * USER_ID always comes from the current user, never from the message. IS_READ and
     * IS_SEND_SUCCESS are always reset to 0, so every insert or replace stores the message as
     * unread and unsent. A null message gives null values.
     */
    static ContentValues toContentValues(UserMsg userMsg) {
        if (userMsg == null) {
            return null;
        }

        ContentValues cv = new ContentValues();
        cv.put("USER_ID", SportApplication.getCurrentUserId());
        cv.put("MSG_ID", userMsg.id);
        cv.put("MSG_TYPE", userMsg.msgType);
        cv.put("SENDER", userMsg.sender);
        cv.put("GROUP_ID", userMsg.groupID);
        cv.put("GROUP_MSG_ID", userMsg.groupMsgID);
        cv.put("GROUP_MSG_CMT_ID", userMsg.groupMsgCmtID);
        cv.put("USER_CMT_ID", userMsg.userCmtID);
        cv.put("LOCAL_GENERATE_MSG", userMsg.localGenerateMsg);
        cv.put("IS_READ", 0);
        if (TextUtils.isEmpty(userMsg.createTime)) {
            // Fills in the creation time on the caller's message object as well as in the values,
            // so the object and the stored row share the generated timestamp.
            userMsg.createTime = DateUtils.formatCompactMillis(new Date());
        }
        cv.put("CREATE_TIME", userMsg.createTime);
        if (userMsg.senderUserLite != null) {
            cv.put("SENDER_NICKNAME", userMsg.senderUserLite.nickName);
        }
        if (userMsg.senderUserLite != null && userMsg.senderUserLite.userEX != null) {
            cv.put("SENDER_HEAD_PIC_URL", userMsg.senderUserLite.userEX.getHeadPicUrl());
        }
        cv.put("WEEKLY_REPORT_TIME", userMsg.weeklyReportTime);
        cv.put("IS_SEND_SUCCESS", "0");
        cv.put("COL_MSG_URL", userMsg.htmlUrl );
        return cv;
    }

    /**
     * Reads columns by position. This assumes the full-projection column order: MSG_ID at index 2
     * through WEEKLY_REPORT_TIME at index 14. Callers therefore must query with a null projection.
     * Only COL_MSG_URL is looked up by name. Indexes 0 and 1 are not read.
     */
    private static UserMsg cursorToMsg(Cursor cursor) {
        if(cursor == null) {
            return null;
        }

        UserMsg userMsg = new UserMsg();
        userMsg.id = cursor.getString(2);
        userMsg.msgType = cursor.getInt(3);
        userMsg.sender = cursor.getString(4);
        userMsg.groupID = cursor.getString(5);
        userMsg.groupMsgID = cursor.getString(6);
        userMsg.groupMsgCmtID = cursor.getString(7);
        userMsg.userCmtID = cursor.getString(8);
        userMsg.localGenerateMsg = cursor.getString(9);
        userMsg.isRead = cursor.getInt(10);
        userMsg.createTime = cursor.getString(11);

        // A sender UserLite and UserEX are always attached, even when the nickname and picture
        // columns are null, so readers can dereference them without null checks.
        UserLite user = new UserLite();
        userMsg.senderUserLite = user;

        user.nickName = cursor.getString(12);

        UserEX userEx = new UserEX();
        user.userEX = userEx;

        userEx.setHeadPicUrl(cursor.getString(13));

        userMsg.weeklyReportTime = cursor.getString(14);
        userMsg.htmlUrl = cursor.getString(cursor.getColumnIndex("COL_MSG_URL"));

        return userMsg;
    }
}

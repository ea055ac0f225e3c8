package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.db.provider.GroupProvider;
import com.garvitor.ibody.model.message.UserMsg;
import com.garvitor.ibody.model.message.dto.GetMyUnReadMsgReq;
import com.garvitor.ibody.model.message.dto.GetMyUnReadMsgResp;
import com.garvitor.ibody.model.message.dto.SetMyMsgReadFlagReq;
import com.garvitor.ibody.network.HttpProxy;
import com.garvitor.ibody.network.IUser;
import com.garvitor.ibody.service.MySportsCoreService;

import java.util.List;

/**
 * The user's messages: stored through UserMsgDao, fetched from and marked read on the server on
 * the core service's worker thread. A read message counts as handled ("deleted") for the lists.
 */
public final class MessageManager extends BusinessBase {
    private static MessageManager instance;

    private Handler handler;

    private MessageManager() {
    }

    public static synchronized MessageManager getInstance() {
        if (instance == null) {
            instance = new MessageManager();
        }
        return instance;
    }

    @Override
    public void attach(MySportsCoreService service) {
        handler = new SyncHandler(this, service.getWorkerThread().getLooper());
    }

    /** Fetches unread messages and sends the read flags, on the worker thread. */
    public void requestSync() {
        if (handler != null) {
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Like requestSync, for the message centre: when done, channel 24 gets 1 (refresh finished)
     * and 2 (reload the list).
     */
    public void fetchMessages() {
        if (handler != null) {
            handler.sendEmptyMessage(1);
        } else {
            MessageCenter.send(24, 1);
        }
    }

    final void syncWithServer() {
        if (!SportApplication.isLoggedIn()) {
            return;
        }
        UserMsgDao dao = UserMsgDao.getInstance();
        try {
            GetMyUnReadMsgReq req = new GetMyUnReadMsgReq();
            req.startN = 0;
            req.endN = 100;
            GetMyUnReadMsgResp resp = HttpProxy.getProxy(IUser.class).getMyUnReadMsg(req);
            if (resp != null) {
                dao.saveUnReadMsgs(resp);
            }
            List<String> readIds = dao.getUnsyncedReadMsgIds();
            if (!readIds.isEmpty()) {
                SetMyMsgReadFlagReq flagReq = new SetMyMsgReadFlagReq();
                flagReq.idList = readIds;
                HttpProxy.getProxy(IUser.class).setMyMsgReadFlag(flagReq);
                for (String id : readIds) {
                    dao.markMsgSent(id);
                }
            }
        } catch (Exception e) {
            AppLogger.getInstance().log("message sync failed", e);
        }
    }

    public UserMsg getMessage(String id) {
        return UserMsgDao.getInstance().getMsgById(id);
    }

    public List<UserMsg> getMessages(String userId) {
        return UserMsgDao.getInstance().getMsgsByUserId(userId);
    }

    public boolean containsMessage(String id, String type) {
        return UserMsgDao.getInstance().hasMsg(id, type);
    }

    /** Marks the message read; returns the rows changed. */
    public int deleteMessage(String id) {
        if (TextUtils.isEmpty(id)) {
            return 0;
        }
        return UserMsgDao.getInstance().markMsgRead(id);
    }

    public void deleteMessages(List<String> ids) {
        UserMsgDao.getInstance().deleteMsgs(ids);
    }

    public void clearAll(String userId) {
        UserMsgDao.getInstance().deleteMsgsByUserId(userId);
    }

    /** Stores a local reminder; its caller has checked containsMessage for its id and type. */
    public void insertMessage(UserMsg msg) {
        SportApplication.getInstance().getAppContext().getContentResolver().insert(GroupProvider.MESSAGE_URI,
                UserMsgDao.toContentValues(msg));
    }

    public void queueMessage(UserMsg msg) {
        UserMsgDao.getInstance().insertIfAbsent(msg);
    }

    /** Worker handler: 0 sync, 1 sync for the message centre. */
    static final class SyncHandler extends Handler {
        final MessageManager owner;

        SyncHandler(MessageManager owner, Looper looper) {
            super(looper);
            this.owner = owner;
        }

        @Override
        public void handleMessage(Message msg) {
            owner.syncWithServer();
            if (msg.what == 1) {
                MessageCenter.send(24, 1);
                MessageCenter.send(24, 2);
            }
        }
    }
}

/*
 * A singleton that queues user-related sync work onto SyncHandler3 and holds the synchronous
 * bodies the handler calls back into. The request methods and sendInvites only post message codes
 * 0 to 5, and they do nothing until attach has created the handler. The handler thread then runs
 * loadUserInfo, uploadHeadPic, modifyUserInfo2, autoLogin, the log upload or sendInviteRequest.
 * Results reach other components only through MessageCenter.send, and refreshed profiles are
 * stored through AccountManager and SportApplication.setCurrentUser.
 */
package unnamed;

import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.common.ExecWithErrorCode;
import com.garvitor.ibody.model.user.Account;
import com.garvitor.ibody.model.user.User;
import com.garvitor.ibody.model.user.dto.InviteRegisterReq;
import com.garvitor.ibody.model.user.dto.UserHeadPicResp;
import com.garvitor.ibody.network.HttpProxy;
import com.garvitor.ibody.network.IUser;
import com.garvitor.ibody.service.MySportsCoreService;

import java.util.ArrayList;

/**
 * <p>
 * 用以进行用户模块相关同步数据操作
 * </p>
 * <p>
 * 主要操作包括：
 *
 * <ul>
 * <li>loadUserInfo : 同步用户信息</li>
 * <li>uploadHeadPic : 同步用户头像图片</li>
 * </ul>
 *
 * <p>
 * 在使用本类方法同步操作相关数据时，均使用异步Handler的方法，严禁在UI线程中阻塞同步数据
 * </p>
 * @see BusinessBase
 * @see SportApplication#getCurrentUser()
 * @see SportApplication#setCurrentUser(User)
 */
public final class UserSyncManager extends BusinessBase {

	/** Handler */
	private SyncHandler3 handler;
	
	/** 唯一实例 */
	private static UserSyncManager instance = null;

	/**
	 * 此处为构造方法
	 */
	private UserSyncManager() {
	}
	
	/**
	 * 初始化实例的方法
	 * @return
	 */
	public static UserSyncManager getInstance() {
		if (instance == null) {
			instance = new UserSyncManager();
		}
		
		return instance;
	}

	@Override
	public final void attach(MySportsCoreService service) {
		// Each attach creates a fresh handler bound to the service's worker looper. Before the
		// first attach, every request method is a no-op.
		handler = new SyncHandler3(this, service.getWorkerThread().getLooper());
	}

	/**
	 * 登录处理
	 */
	public final void requestAutoLogin() {
		 if (handler != null) {
             handler.sendEmptyMessage(3);
         }
	}

	/**
	 * 自动登录处理
	 */
	public final void autoLogin() {
		SharedPrefs.getInstance();
		String account = SharedPrefs.getString("login_account");
		SharedPrefs.getInstance();
		String password = SharedPrefs.getString("login_password");
		// Login failures are swallowed, so a failed automatic login produces no notification from
		// this method.
		try {
			AccountManager.getInstance().login2(account, password);
		} catch (Exception e) {
			// 忽略登录异常
		}
	}

    /**
     * 请求用户信息（异步方式）
     */
    public final void requestUserInfo() {
        if (handler != null) {
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * 刷新用户信息（同步调用，禁止在主线程）
     * user保存的是最新的用户信息
     *
     * @return true：获取到用户信息，false：未获取到用户信息
     */
    public final boolean loadUserInfo() {
        User user = null;
        // When the user is not logged in, user stays null and the method returns false without
        // sending any notification.
        if (SportApplication.isLoggedIn()) {
            try {
                user = HttpProxy.getProxy(IUser.class).getUserInfo();
                AccountManager.getInstance().saveUser(user);
            } catch (Exception e) {
                return false;
            }
        }
        // 异常处理
        if (user == null) {
            return false;
        } else {
            // The server copy is saved first and then re-read from AccountManager by userID. If
            // the re-read throws, the server copy is kept. A null result leaves the current user
            // unchanged but still reports true.
            try {
                // 获取当前最新的用户资料
                user = AccountManager.getInstance().getUser(user.userID);
            } catch (ExecWithErrorCode e) {
                // 使用上一次的数据
            }
            // 通知应用层
            if (user != null) {
                // 自己本人信息变更，更新登录用户
                SportApplication.setCurrentUser(user);
            }
        }
        // 发送通知
        MessageCenter.send(5, 0);
        // Both notifications are sent only on the path that returns true.
        MessageCenter.send(6, 2);
        return true;
    }

	/**
	 * 同步上传头像信息
	 */
    public final void uploadHeadPic() {
        boolean success = false;
        try {
            // Posts the face image file with the session token in the query and parses the reply
            // as UserHeadPicResp. Any non-null reply counts as success.
            UserHeadPicResp res = (UserHeadPicResp) HttpProxy.sendAndReceive(
                            "http://api.sportsync.example/op/file/upload?token="
                            + SportApplication.getToken() + "&fileType=userHeadPic"
					, SportApplication
							.getInstance().getFaceImagePath()
					, UserHeadPicResp.class);
            if (res != null) {
                success = true;
            }
        } catch (Exception e) {
            // 上传失败
        }
        // Exactly one result notification is sent: (6, 0) on success, and (6, 1) on a null reply
        // or any exception.
        if (success) {
            MessageCenter.send(6, 0);
        } else {
            MessageCenter.send(6, 1);
        }
    }

	/**
	 * 上传头像数据
	 */
	public final void requestHeadUpload() {
		if (handler != null) {
		    handler.sendEmptyMessage(1);
		}
	}

    /**
     * 请求服务器修改用户资料
     */
    public final void requestModifyUserInfo() {
        if (handler != null) {
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * 保存用户信息（同步调用）
     */
    public final void modifyUserInfo2() {
        User user = null;
        if (SportApplication.isLoggedIn()) {
            try {
                // Sends the in-memory current user to the server and saves the profile it returns.
                user = HttpProxy.getProxy(IUser.class).modifyUserInfo(SportApplication.getCurrentUser());
                AccountManager.getInstance().saveUser(user);
            } catch (Exception e) {
                // 修改失败
            }
        }
        // 结果核对
        if (user == null) {
            MessageCenter.send(31, 3);
            MessageCenter.send(32, 3);
            MessageCenter.send(33, 4);
            MessageCenter.send(34, 2);
            MessageCenter.send(35, 1);
        } else {
            try {
                // 获取当前最新的用户资料
                user = AccountManager.getInstance().getUser(user.userID);
            } catch (ExecWithErrorCode e) {
                // 使用上一次的数据
            }
            // 通知应用层
            if (user != null) {
                // 自己本人信息变更，更新登录用户
                SportApplication.setCurrentUser(user);
                MessageCenter.send(31, 0);
                MessageCenter.send(32, 2);
                MessageCenter.send(33, 3);
                MessageCenter.send(34, 1);
                MessageCenter.send(35, 0);
            }
            MessageCenter.send(5, 0);
            MessageCenter.send(6, 2);
        }
    }



    /**
     * 上传日志（异步调用）
     */
    public final void requestUploadLogs() {
        if (handler != null) {
            handler.sendEmptyMessage(4);
        }
    }


    /**
     * 批量发送邀请短信（异步调用）
     *
     * @param mobiles
     */
    public final void sendInvites(ArrayList<String> mobiles) {
        // Each mobile string becomes an Account of type "0". A null list posts nothing, while an
        // empty list still posts a request with an empty inviteList.
        if (mobiles != null) {
            // 解析联系人列表
            InviteRegisterReq req = new InviteRegisterReq();
            req.inviteList = new ArrayList<Account>();
            for (String s : mobiles) {
                Account acc = new Account();
                acc.type = "0";
                acc.account = s;
                req.inviteList.add(acc);
            }
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(5, req));
            }
        }
    }

    /**
     * 向服务器发送邀请请求（同步调用）
     *
     * @param req 邀请请求
     */
    static void sendInviteRequest(InviteRegisterReq req) {
        // The outcome is reported on code 21. Sub-code 5 with the invite list means success.
        // Sub-code 6 with null covers a missing request, a missing list or a call that throws.
        if (req != null && req.inviteList != null) {
            try {
                HttpProxy.getProxy(IUser.class).inviteRegister(req);
                MessageCenter.send(21, 5, 0L, req.inviteList);
            } catch (Exception e) {
                MessageCenter.send(21, 6, 0L, null);
            }
        } else {
            MessageCenter.send(21, 6, 0L, null);
        }
    }

}

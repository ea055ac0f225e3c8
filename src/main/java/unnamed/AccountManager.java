/*
 * Coordinates account actions: each method builds a request DTO, sends it through the IUser HTTP
 * proxy, then mirrors the result into the local user store, SportApplication's current user and
 * the SharedPrefs login keys. Password login, third-party login and registration share one
 * sequence: stamp the last login time, insert or update the stored user, make it current, then
 * reload sport data. A session is restored from the login_userid pref plus a stored token, and
 * logout clears those prefs but keeps login_account. When nobody is logged in, reads fall back to
 * the user row whose USER_ID is null; createDefaultUser creates that row, and register2 can merge
 * it into a new account.
 */
package unnamed;

import android.text.TextUtils;

import com.baidu.android.pushservice.PushManager;
import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.common.ExecWithErrorCode;
import com.garvitor.ibody.model.about.FeedbackReq;
import com.garvitor.ibody.model.device.Device;
import com.garvitor.ibody.model.user.User;
import com.garvitor.ibody.model.user.UserHealthInfo;
import com.garvitor.ibody.model.user.dto.BindAccountReq;
import com.garvitor.ibody.model.user.dto.ForgetPasswordReq;
import com.garvitor.ibody.model.user.dto.IsRegisteredReq;
import com.garvitor.ibody.model.user.dto.LoginReq;
import com.garvitor.ibody.model.user.dto.RegisterReq;
import com.garvitor.ibody.model.user.dto.ResetPasswordReq;
import com.garvitor.ibody.model.user.dto.SendVerfCodeReq;
import com.garvitor.ibody.model.user.dto.ThirdLoginReq;
import com.garvitor.ibody.model.user.dto.UserCmdListReq;
import com.garvitor.ibody.model.user.dto.UserCmdListResp;
import com.garvitor.ibody.model.user.dto.UserCmtReq;
import com.garvitor.ibody.network.HttpProxy;
import com.garvitor.ibody.network.IUser;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Account Manager.<br>
 *
 * <p>
 */
@SuppressWarnings("ALL")
public class AccountManager
{
    private final static String TAG = AccountManager.class.getSimpleName();

    /**
     * Created by getInstance on first use; the constructor is public, so other instances can still
     * be built, and all of them share the UserDataStore singleton.
     */
    private static AccountManager instance = null;
    private UserDataStore userStore = null;

    public AccountManager()
    {
        userStore = UserDataStore.getInstance();
    }

    public static AccountManager getInstance()
    {
        if (instance == null)
        {
            instance = new AccountManager();
        }
        return instance;
    }

    /**
     * 获取当前登录用户.<br>
     */
    public final User getCurrentUser() throws ExecWithErrorCode
    {
        // When nobody is logged in, the null-USER_ID row is read, so callers get the offline
        // profile, or null if none was stored.
        return (SportApplication.isLoggedIn() ? userStore.queryUser(SportApplication.getCurrentUserId())
                : userStore.queryUser((String) null));
    }

    /**
     * 获取用户数据.<br>
     *
     * @return User
     */
    public final User getUser(final String userId) throws ExecWithErrorCode
    {
        // userId is used only while logged in; otherwise it is ignored and the offline row is
        // returned, which getUserHealth relies on when it passes null.
        return (SportApplication.isLoggedIn() ? userStore.queryUser(userId) : userStore.queryUser((String) null));
    }

    /**
     * 保存用户数据.<br>
     *
     * @param user User
     */
    public final void saveUser(final User user) throws ExecWithErrorCode
    {
        // Null is ignored. This path only updates the row matching the user's id (or the null-id
        // row) and never inserts one.
        if (user != null)
        {
            userStore.updateUser(user);
        }
    }

    /**
     * 登录.<br>
     *
     * @param account  String
     * @param password String
     * @return {@link User}
     */
    public final User login2(final String account, final String password) throws ExecWithErrorCode
    {
        User rc = null;

        // Both values are checked before any encoding or network call; a failure throws with code
        // 4.
        if (DataUtils.isEmpty(account) || DataUtils.isEmpty(password))
        {
            throw new ExecWithErrorCode("4",
                    "account and pwd can't be null");
        }

        LoginReq req = new LoginReq();
        req.account = account;

        // Email is tested before phone, so an account that matches both is sent as type 1.
        // Anything matching neither is sent as type 2 rather than rejected, unlike
        // isAccountRegistered and forgetPassword2.
        if (DataUtils.isEmail(account))
        {
            req.type = "1";
        }
        else if (DataUtils.isPhoneNumber(account))
        {
            req.type = "0";
        }
        else
        {
            req.type = "2";
        }

        // Only the encoded password goes into the request; the raw password is passed to
        // saveLoginInfo below.
        req.password = PasswordEncoder.encode(password);

        rc = HttpProxy.getProxy(IUser.class).login(req);

        if (rc != null)
        {
            //noinspection deprecation
            rc.setLastLoginTime(DateUtils.getCurrentTimestamp());
            // The user is inserted on its first login on this device and updated afterwards;
            // updateUser keeps the stored token if the response carries none.
            if (userStore.queryUser(rc.getUserID()) == null)
            {
                userStore.insertUser(rc);
            }
            else
            {
                userStore.updateUser(rc);
            }

            SportApplication.setCurrentUser(rc);

            // Stores the account as typed and the raw password; restoreLoginUser later depends on
            // the login_userid written here.
            saveLoginInfo(account, password, rc.getUserID());

            // A failure while reloading sport data is caught and dropped, so a successful login
            // still returns the user.
            try{
                DataLoader.getInstance().loadSportData();
            } catch (ExecWithErrorCode ewe){
                AccountManager.class.getSimpleName();
                ewe.toString();
            }
        }

        return rc;
    }

    /**
     * 恢复session.<br>
     *
     * @param unsafe true:恢复后再请求自动登录
     * @return A signed in user.
     * @throws ExecWithErrorCode
     */
    public final User restoreSession(boolean unsafe) throws ExecWithErrorCode
    {
        // The local restore runs first. When unsafe is true, an auto-login is also requested, even
        // if no user was restored and null is returned.
        User user = restoreLoginUser();
        if (unsafe)
        {
            UserSyncManager.getInstance().requestAutoLogin();
        }
        return user;
    }

    // 登录
    public final User restoreLoginUser() throws ExecWithErrorCode
    {
        User user = null;
        SharedPrefs.getInstance();
        // An empty login_userid, as left by logout, means there is no session, and the method
        // returns null.
        final String userId = SharedPrefs.getString("login_userid");
        boolean isLoggedIn = !DataUtils.isEmpty(userId);
        if (isLoggedIn)
        {
            User currentUser = userStore.queryUser(userId);
            // A stored row without a token does not count as signed in; in that case the current
            // user is left unchanged.
            if (currentUser != null && !DataUtils.isEmpty(currentUser.getToken()))
            {
                SportApplication.setCurrentUser(currentUser);
                user = currentUser; // Signed in.
            }
        }

        return user;
    }

    /**
     * 登出.<br>
     */
    public final void logout()
    {
        // login_account is not cleared, so getSavedAccount still returns the last account after
        // logout, while the cleared login_userid makes restoreLoginUser return null.
        SharedPrefs.getInstance();
        SharedPrefs.putString("login_password", "");
        SharedPrefs.getInstance();
        SharedPrefs.putString("login_userid", "");
        SharedPrefs.getInstance();
        SharedPrefs.putLong("login_time", 0);

        SportApplication.clearCurrentUser();

        // Push work is stopped and sport data is reloaded only after the current user is cleared;
        // reload failures are dropped as in login2.
        PushManager.stopWork(SportApplication.getInstance().getAppContext());

        try{
            DataLoader.getInstance().loadSportData();
        } catch (ExecWithErrorCode ewe){
            AccountManager.class.getSimpleName();
            ewe.toString();
        }
    }

    /**
     * 获取保存的账号.<br>
     *
     * @return Account
     */
    public static String getSavedAccount()
    {
        SharedPrefs.getInstance();
        // Returns an empty string, not null, when no account was ever saved.
        return (SharedPrefs.getString("login_account", ""));
    }

    // 登录成功后保存用户登录信息
    private static void saveLoginInfo(final String account, final String password, final String userId)
    {
        // Each key is written separately. login_time takes the device clock in milliseconds at
        // save time, while the user's last login time comes from DateUtils.
        SharedPrefs.getInstance();
        SharedPrefs.putString("login_account", account);
        SharedPrefs.getInstance();
        SharedPrefs.putString("login_password", password);
        SharedPrefs.getInstance();
        SharedPrefs.putString("login_userid", userId);
        SharedPrefs.getInstance();
        SharedPrefs.putLong("login_time", Calendar.getInstance().getTimeInMillis());
    }

    /**
     * 检查账号是否被注册.<br>
     *
     * @param account A email or mobile number.
     * @return True if registered or false.
     * @throws ExecWithErrorCode
     */
    public static boolean isAccountRegistered(final String account) throws ExecWithErrorCode
    {
        boolean rc = false;
        IsRegisteredReq req = new IsRegisteredReq();
        req.account = account;
        // Phone is checked before email here, the reverse of login2, and any other input throws
        // with code 4 before a request is made.
        if (DataUtils.isPhoneNumber(account))
        {
            req.type = "0";
        }
        else if (DataUtils.isEmail(account))
        {
            req.type = "1";
        }
        else {
            throw new ExecWithErrorCode("4", "account error");
        }

        // Only the server value "0" maps to true; any other value gives false.
        if ("0".equals(HttpProxy.getProxy(IUser.class).isRegistered(req).isRegistered))
        {
            rc = true;
        }

        return rc;
    }

    /**
     * 手机号码注册(无验证码).<br>
     *
     * @param mobile   A mobile number.
     * @param password A password.
     * @return {@link User}
     * @throws ExecWithErrorCode
     */
    public final User registerWithoutCode(final String mobile, final String password)
            throws ExecWithErrorCode
    {
        // Same as register2 with a null verification code, so the request carries no code.
        return register2(mobile, password, null);
    }

    /**
     * 注册.<br>
     * (支持手机号码或者邮箱注册)
     *
     * @param account  A account and a mobile number or a email.
     * @param password A password.
     * @param verfCode A verification code.
     * @return {@link User}
     * @throws ExecWithErrorCode
     */
    public final User register2(final String account, final String password, final String verfCode)
            throws ExecWithErrorCode
    {
        User rc = null;
        RegisterReq req = new RegisterReq();
        // If account is neither a phone number nor an email, neither field is set and the request
        // is still sent; identifyAccount below then takes req.email, which is null.
        if (DataUtils.isPhoneNumber(account))
        {
            req.mobile = account;
        }
        else if (DataUtils.isEmail(account))
        {
            req.email = account;
        }

        req.password = password;
        req.verfCode = verfCode;

        // 先对密码进行加密然后保存
        String pwdUnencoded = req.password;
        // The raw password is kept in pwdUnencoded for saveLoginInfo; only the encoded form is
        // sent.
        req.password = PasswordEncoder.encode(req.password);

        //填充扩展信息
        req.extInfo = req.new ExtRegister();
        req.extInfo.loginFlag = "1"; //设置登陆标记
        req.extInfo.expireTime = 43200; //设置登录过期时间

        // The offline (null USER_ID) profile is merged into the request only when the
        // userinfo_has_offline flag is set. The flag is then cleared, so a later registration does
        // not merge the profile again.
        User offlineUser = userStore.queryUser((String) null);
        if (offlineUser != null)
        {
            SharedPrefs.getInstance();
            boolean isShareData = SharedPrefs.getBoolean("userinfo_has_offline");
            if (isShareData)
            {
                //用户信息
                if (!TextUtils.isEmpty(offlineUser.sex) && !offlineUser.sex.equals(req.sex))
                {
                    req.sex = offlineUser.sex;
                }
                if (!TextUtils.isEmpty(offlineUser.birthday) && !offlineUser.birthday.equals(req.birthday))
                {
                    req.birthday = offlineUser.birthday;
                }
                if (!TextUtils.isEmpty(offlineUser.nickName) && !offlineUser.nickName.equals(req.nickName))
                {
                    req.nickName = offlineUser.nickName;
                }
                //用户健康信息
                if (offlineUser.userHealthInfo != null)
                {
                    if (req.userHealthInfo == null)
                    {
                        req.userHealthInfo = new UserHealthInfo();
                    }
                    // A value is copied only when the offline value is set and differs from the
                    // request. For example, an offline height of 175 against a request height of 0
                    // gives 175, while an offline height of 0 leaves the request value alone.
                    if (0f != offlineUser.userHealthInfo.height && offlineUser.userHealthInfo.height != req.userHealthInfo.height)
                    {
                        req.userHealthInfo.height = offlineUser.userHealthInfo.height;
                    }
                    if (0f != offlineUser.userHealthInfo.weight && offlineUser.userHealthInfo.weight != req.userHealthInfo.weight)
                    {
                        req.userHealthInfo.weight = offlineUser.userHealthInfo.weight;
                    }
                }
                SharedPrefs.getInstance();
                SharedPrefs.putBoolean("userinfo_has_offline", false);
            }
        }

        // The returned user is inserted without checking for an existing row, unlike login2.
        rc = HttpProxy.getProxy(IUser.class).register(req);

        rc.setLastLoginTime(DateUtils.getCurrentTimestamp());
        userStore.insertUser(rc);

        SportApplication.setCurrentUser(rc);

        // Mobile wins when present; an email-only registration stores the email as login_account.
        String identifyAccount = DataUtils.isEmpty(req.mobile) ? req.email : req.mobile;
        saveLoginInfo(identifyAccount, pwdUnencoded, rc.getUserID());

        // 用户注册后，为当前用户写入初始加载项
        DataLoader loader = DataLoader.getInstance();
        // Initial entries are written for the new user id in the order 2, then optionally 4, then
        // 3. After ensureDefaultEntry, the data manager is rebuilt from what was just stored.
        loader.dao.insertDotTypes(SportApplication.getCurrentUserId(), DotTypeHelper.getDotTypes(2), 2);
        // Reads isMobileVerify from SportApplication's current user, which was set to rc just
        // above; set 4 is added only while that value is "0".
        if ("0".equals(SportApplication.getCurrentUser().isMobileVerify))
        {
            loader.dao.insertDotTypes(SportApplication.getCurrentUserId(), DotTypeHelper.getDotTypes(4), 4);
        }
        loader.dao.insertDotTypes(SportApplication.getCurrentUserId(), DotTypeHelper.getDotTypes(3), 3);
        loader.ensureDefaultEntry();
        SportApplication.setDataManager(loader.dao.queryDotTypes(SportApplication.getCurrentUserId()));

        return rc;
    }

    /**
     * 获取短信验证码.<br>
     *
     * @param mobile A mobile number.
     * @throws ExecWithErrorCode
     * @see SendVerfCodeReq
     */
    public static void sendVerfCode2(final String mobile) throws ExecWithErrorCode
    {
        // Input that is not a phone number throws with code 4 before any request, and the rejected
        // value is included in the message.
        if (!DataUtils.isPhoneNumber(mobile))
        {
            throw new ExecWithErrorCode("4",
                    "mobile(" + mobile + ") is invalid");
        }
        SendVerfCodeReq req = new SendVerfCodeReq();
        req.mobile = mobile;

        HttpProxy.getProxy(IUser.class).sendVerfCode(req);
    }

    /**
     * 第三方登录.<br>
     *
     * @param thirdLoginReq The login information of third.
     * @return {@link User}
     * @throws ExecWithErrorCode
     */
    public final User loginThirdParty(final ThirdLoginReq thirdLoginReq) throws ExecWithErrorCode
    {
        User rc = null;

        // Unlike login2, this method writes no prefs, so login_userid keeps its previous value. It
        // calls markReady after setting the current user, and bindAccount2 checks that state
        // through isReady.
        if (thirdLoginReq == null)
        {
            throw new ExecWithErrorCode("4", "thirdLoginReq is null");
        }

        rc = HttpProxy.getProxy(IUser.class).thirdLogin(thirdLoginReq);

        if (rc != null)
        {
            //noinspection deprecation
            rc.setLastLoginTime(DateUtils.getCurrentTimestamp());

            if (userStore.queryUser(rc.getUserID()) == null)
            {
                userStore.insertUser(rc);
            }
            else
            {
                userStore.updateUser(rc);
            }

            SportApplication.setCurrentUser(rc);
            SportApplication.markReady();

            try{
                DataLoader.getInstance().loadSportData();
            } catch (ExecWithErrorCode ewe){
                AccountManager.class.getSimpleName();
                ewe.toString();
            }
        }

        return rc;
    }

    /**
     * 重设密码.<br>
     *
     * @param currentPassword The unencoded current password of user.
     * @param newPassword     The unencoded new password of user.
     * @throws ExecWithErrorCode
     */
    public final static void resetPassword2(final String currentPassword, final String newPassword)
            throws ExecWithErrorCode
    {
        // The passwords are checked only for emptiness, and both are encoded before they are sent.
        if (DataUtils.isEmpty(currentPassword) || DataUtils.isEmpty(newPassword))
        {
            throw new ExecWithErrorCode("4",
                    "Password(" + currentPassword + ", " + newPassword + ") is invalid");
        }
        ResetPasswordReq req = new ResetPasswordReq();
        req.password = PasswordEncoder.encode(currentPassword);
        req.newPassword = PasswordEncoder.encode(newPassword);

        HttpProxy.getProxy(IUser.class).resetPassword(req);

        SharedPrefs.getInstance();
        // The stored password is replaced only after resetPassword returns; if the request throws,
        // the pref keeps its old value.
        SharedPrefs.putString("login_password", newPassword);
    }

    /**
     * 获取设备码.<br>
     *
     * @return A device code.
     */
    public static String getDeviceCode()
    {
        String rc = null;
        User user = SportApplication.getCurrentUser();
        // Returns null for no user or an empty device list; otherwise only the first device's code
        // is used, matching the single DEVICE_CODE column that UserDataStore keeps.
        if (user == null || user.getDeviceList() == null || user.getDeviceList().size() == 0)
        {
        }
        else
        {
            Device device = user.getDeviceList().get(0);
            rc = device.deviceCode;
        }

        return rc;
    }

    /**
     * 忘记密码.<br>
     *
     * @param account A account.
     * @throws ExecWithErrorCode when account is invalid.
     * @see #resetPassword2(String, String)
     */
    public final static void forgetPassword2(final String account) throws ExecWithErrorCode
    {
        ForgetPasswordReq req = new ForgetPasswordReq();
        req.account = account;
        // Uses the same type mapping and check order as isAccountRegistered.
        if (DataUtils.isPhoneNumber(account))
        {
            req.type = "0";
        }
        else if (DataUtils.isEmail(account))
        {
            req.type = "1";
        }
        else
        {
            throw new ExecWithErrorCode("4", "account error");
        }

        HttpProxy.getProxy(IUser.class).forgetPassword(req);
    }

    /**
     * 绑定账号.<br>
     *
     * @param mobile   A mobile number.
     * @param verfCode A verification code.
     * @return {@link User}
     * @throws ExecWithErrorCode
     */
    public final User bindAccount2(final String mobile, final String verfCode)
            throws ExecWithErrorCode
    {
        User rc = null;
        // Only mobile binding is supported: type is fixed to 0, and a non-phone number or an empty
        // code throws before any request.
        if (!DataUtils.isPhoneNumber(mobile) || DataUtils.isEmpty(verfCode))
        {
            throw new ExecWithErrorCode("4",
                    "(" + mobile + ", " + verfCode + ") is invalid");
        }

        BindAccountReq req = new BindAccountReq();
        req.account = mobile;
        req.type = "0";
        req.verfCode = verfCode;
        // The default password is added only when SportApplication is marked ready, which
        // loginThirdParty does.
        if (SportApplication.isReady())
        {
            req.newPassword = PasswordEncoder.encode("123456"); // 设置默认密码为“123456”
        }

        rc = HttpProxy.getProxy(IUser.class).bindAccount(req);

        if (userStore.queryUser(rc.getUserID()) == null)
        {
            userStore.insertUser(rc);
        }
        else
        {
            userStore.updateUser(rc);
        }

        // The current user is re-read from the store rather than taken from rc, so fields kept by
        // updateUser, such as an existing token when rc has none, are included.
        SportApplication.setCurrentUser(userStore.queryUser(rc.getUserID()));

        SharedPrefs.getInstance();
        // Only login_account changes here; login_userid and login_password keep their old values.
        SharedPrefs.putString("login_account", mobile);

        DataLoader.getInstance().removeItem(4);

        return rc;
    }

    /**
     * 创建默认用户.<br>
     *
     * @throws com.garvitor.ibody.common.ExecWithErrorCode
     */
    public final User createDefaultUser() throws ExecWithErrorCode
    {
        // The user has no id, so insertUser stores it under a null USER_ID, the row that
        // getCurrentUser and register2 read when nobody is logged in. Its 170 and 55 match the
        // fallback in getUserHealth.
        User user = new User();
        user.sex = "2";
        user.nickName = "ibody";
        user.birthday = "19800101";
        UserHealthInfo userHealthInfo = new UserHealthInfo();
        userHealthInfo.height = 170;
        userHealthInfo.weight = 55;
        user.userHealthInfo = userHealthInfo;
        userStore.insertUser(user);
        return user;
    }

    /**
     * 提交反馈意见.<br>
     *
     * @param feedbackReq The feedback data.
     * @throws ExecWithErrorCode
     */
    public final static void submitFeedback(final FeedbackReq feedbackReq) throws ExecWithErrorCode
    {
        // A null request throws with code 4 before any request is sent.
        if (feedbackReq == null)
        {
            throw new ExecWithErrorCode("4", "feedbackReq is null");
        }

        HttpProxy.getProxy(IUser.class).addFeedback(feedbackReq);
    }

    /**
     * 添加用户评论.<br>
     *
     * @param cmtReq 用户评论条目
     */
    public final static void addUserComment(final UserCmtReq cmtReq)
    {
        // Every exception is caught inside this block, so callers never see a failure; a null
        // request returns silently.
        try{
            if( null == cmtReq )
            {
                return;
            }
            HttpProxy.getProxy(IUser.class).addUserCmt(cmtReq);
            // After a successful send, msgType 0 and msgType 2 each post their own message, and
            // other types post nothing.
            if( 0 == cmtReq.msgType ) {
                MessageCenter.send( 20, 9 );
            }
            else if( 2 == cmtReq.msgType )
            {
                MessageCenter.send( 22, 0 );
            }
        } catch ( Exception err ){
            // A message is posted only when the failure's cause is an ExecWithErrorCode carrying
            // this exact error code; all other failures are dropped.
            if( null != err.getCause() && err.getCause() instanceof ExecWithErrorCode
                    && "4001000020".equals( ((ExecWithErrorCode)err.getCause()).getErrorCode() ) )
            {
                MessageCenter.send( 20, 8 );
            }
        }
    }

    /**
     * 获取用户评论记录.<br>
     */
    public final static UserCmdListResp getUserCmdList2(final UserCmdListReq cmdReq)
    {
        UserCmdListResp resp = null;
        // A null request returns null without sending anything.
        if( null == cmdReq )
        {
            return null;
        }

        SimpleDateFormat sdf = new SimpleDateFormat( "yyyyMMddHHmmssSSS", Locale.getDefault() );

        // 只取最近6天的记录
        Calendar calo = Calendar.getInstance();
        // startTime is written onto the caller's request object: the current time minus six days,
        // at the same time of day, as a 17-digit yyyyMMddHHmmssSSS string. Calendar.add handles
        // month and year boundaries.
        calo.add( Calendar.DAY_OF_MONTH, -6 );
        String startDate = sdf.format( calo.getTime() );
        cmdReq.startTime = startDate;

        // Any failure gives null, so a null result means either no request or an error.
        try{
            resp = HttpProxy.getProxy( IUser.class ).getUserCmdList( cmdReq );
        }catch ( Exception err )
        {
            resp = null;
        }
        return resp;
    }

    /**
     * 获取用户身高体重.<br>
     *
     * @return [身高(cm), 体重(kg)]
     */
    public static float[] getUserHealth()
    {
        User user = null;

        // When logged out, getUser(null) reads the offline row; a store error is ignored and
        // treated like having no user.
        if (SportApplication.isLoggedIn())
        {
            user = SportApplication.getCurrentUser();
        }
        else
        {
            try
            {
                user = getInstance().getUser(null);
            } catch (ExecWithErrorCode ewe){
                //只要不崩掉就可以，因为下面会有问空
            }
        }

        float[] rc = new float[2];
        // The 170 cm and 55 kg defaults apply only when there is no user or no health info.
        // UserDataStore.queryUser always attaches health info, so a stored user with missing
        // columns yields 0 rather than the defaults.
        if (user == null || user.getUserHealthInfo() == null)
        {
            rc[0] = 170f;
            rc[1] = 55f;
        }
        else
        {
            rc[0] = user.getUserHealthInfo().height;
            rc[1] = user.getUserHealthInfo().weight;
        }

        return rc;
    }
}

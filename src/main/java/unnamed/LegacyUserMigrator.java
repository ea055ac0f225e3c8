/*
 * Moves a login kept in the old user_info preferences into UserDataStore and the login_*
 * preferences, then records the running version code under pref_client_version. The old
 * preferences are read only while that stored version is negative, so once a version has been
 * written, later calls only refresh the version code. Each call is synchronized on the class, so
 * concurrent callers run one after another.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.garvitor.ibody.common.ExecWithErrorCode;
import com.garvitor.ibody.model.user.User;
import com.garvitor.ibody.model.user.UserEX;

/**
 * 因为曾经采用过SharedPreferences方式存储用户信息，升级后可能需要转移信息
 */
public final class LegacyUserMigrator {
    public static synchronized void migrateLegacyUser(Context context) {
        User user = null;

        // 1.读取旧的用户信息
        final int lastVersionCode = SharedPrefs.getInstance()
                .getInt("pref_client_version");
        if (lastVersionCode < 0) {
            SharedPreferences prefUserInfo = context.getApplicationContext()
                    .getSharedPreferences("user_info", Context.MODE_PRIVATE);
            // 登录用户信息不完整，我们也认为没有登录
            if (prefUserInfo.contains("username")
                    && !TextUtils.isEmpty(prefUserInfo.getString("username",
                    null))
                    && prefUserInfo.contains("pwd")
                    && !TextUtils.isEmpty(prefUserInfo
                    .getString("pwd", null))
                    && prefUserInfo.contains("ibody_token")
                    && !TextUtils.isEmpty(prefUserInfo.getString(
                    "ibody_token", null))
                    && prefUserInfo.contains("userid")
                    && !TextUtils.isEmpty(prefUserInfo.getString(
                    "userid", null))) {
                // Reached only when username, pwd, ibody_token and userid are all present and
                // non-empty; head_pic_url is optional and may be null.
                user = new User();
                user.loginAccount = prefUserInfo.getString("username", null);
                user.loginPassword = prefUserInfo.getString("pwd", null);
                user.token = prefUserInfo.getString("ibody_token", null);
                user.userID = prefUserInfo.getString("userid", null);

                user.userEX = new UserEX();
                user.userEX.setHeadPicUrl(prefUserInfo.getString("head_pic_url", null));
            }
        }

        // 2.将旧的用户信息保存到UserDataStore
        if (user != null) {
            try {
                // A user not yet stored is inserted and an existing one is overwritten. A store
                // error is ignored, and the login preferences below are still written.
                if (UserDataStore.getInstance().queryUser(user.getUserID()) == null) {
                    UserDataStore.getInstance().insertUser(user);
                } else {
                    UserDataStore.getInstance().updateUser(user);
                }
            } catch (ExecWithErrorCode e) {
            }

            // 同时记录最后一次登录的用户信息
            SharedPrefs.getInstance().putString(
                    "login_account", user.loginAccount);
            SharedPrefs.getInstance().putString(
                    "login_password",
                    user.loginPassword);
            SharedPrefs.getInstance().putString(
                    "login_userid",
                    user.userID);
        }

        // 更新客户端版本号
        PackageManager pm = context.getPackageManager();
        // Stays -1 if the package lookup fails; if the stored value is also -1, nothing is written
        // and the old preferences are read again on the next call. Example: stored -1 with
        // installed 25 writes 25, so the next call skips the migration.
        int currentVersionCode = -1;
        try {
            currentVersionCode = pm.getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (currentVersionCode != lastVersionCode) {
            SharedPrefs.getInstance().putInt("pref_client_version", currentVersionCode);
        }
    }
}

/*
 * Fills one ThirdLoginReq from the constructor's arguments and, when run, sends it through
 * AccountManager. Success is signalled to LoginActivity's handler as empty message 2; either
 * caught failure is turned into text by ToastUtil.getMessage and shown on the activity.
 */
package unnamed;

import com.garvitor.ibody.common.ExecWithErrorCode;
import com.garvitor.ibody.model.user.dto.ThirdLoginReq;
import com.garvitor.ibody.ui.activity.LoginActivity;

/**
 * Logs in with a third-party account (chat or microblog) in the background; the server registers the
 * account on first use (flag "1").
 */
final class ThirdLoginTask implements Runnable {
    final LoginActivity activity;
    /**
     * Built once per task, so running the same task again resends identical fields.
     */
    final ThirdLoginReq req = new ThirdLoginReq();

    ThirdLoginTask(LoginActivity activity, String appId, String appType, String openId, String accessToken) {
        this.activity = activity;
        req.appID = appId;
        req.appType = appType;
        req.openID = openId;
        req.accessToken = accessToken;
        req.flag = "1";
    }

    @Override
    public void run() {
        try {
            AccountManager.getInstance().loginThirdParty(req);
            LoginActivity.getHandler(activity).sendEmptyMessage(2);
        } catch (ExecWithErrorCode e) {
            activity.showMessage(ToastUtil.getMessage(activity, e));
        } catch (RuntimeException e) {
            activity.showMessage(ToastUtil.getMessage(activity, e));
        }
    }
}

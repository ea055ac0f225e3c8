/*
 * Validates the three password fields of SettingsAccountPasswordActivity, then asks AccountManager
 * to replace the old password. On success it posts message 0 to the activity's handler, and
 * SettingsAccountPasswordHandler then shows a toast, hides progress and finishes. Each failure
 * shows its message through activity.showMessage and posts nothing to the handler.
 */
package unnamed;

import com.garvitor.ibody.R;
import com.garvitor.ibody.ui.activity.user.SettingsAccountPasswordActivity;

public final class PasswordChangeTask implements Runnable {
    final SettingsAccountPasswordActivity activity;

    PasswordChangeTask(SettingsAccountPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        String oldpwd = activity.oldPasswordEdit.getText().toString();
        String newpwd = activity.newPasswordEdit.getText().toString();
        String confirm = activity.confirmPasswordEdit.getText().toString();
        // Validity is checked before the match with confirm, so an invalid new password shows
        // error1 even when confirm also differs.
        if (DataUtils.isEmpty(oldpwd) || !DeviceUtils.isValidPassword(newpwd)) {
            activity.showMessage(ToastUtil.getMessage(
                    activity, R.string.settings_account_modify_password_error1));
            return;
        }

        if (!newpwd.equals(confirm)) {
            activity.showMessage(ToastUtil.getMessage(
                    activity, R.string.settings_account_modify_password_error2));
            return;
        }

        try {
            new AccountManager();
            AccountManager.resetPassword2(oldpwd, newpwd);
            // Message 0 is sent only after resetPassword2 returns without throwing.
            activity.handler.sendEmptyMessage(0);
        } catch (Exception e) {
            activity.showMessage(ToastUtil.getMessage(activity, e));
        }
    }
}

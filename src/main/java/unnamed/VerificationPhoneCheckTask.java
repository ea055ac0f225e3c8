/*
 * Validates the typed phone number, then decides among three paths. A logged-in user entering
 * their own number either gets an error in change-phone mode or has a code sent at once, which
 * posts message 0. Any other case asks AccountManager whether the number is registered.
 * sendPhoneCheckResult then turns login state, registration and whether an old number exists into
 * messages 2 to 7. VerificationPhoneHandler shows a dialog for each of these.
 */
package unnamed;

import com.garvitor.ibody.R;
import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.ui.activity.user.VerificationPhoneActivity;

public final class VerificationPhoneCheckTask implements Runnable {
    final VerificationPhoneActivity activity;

    VerificationPhoneCheckTask(VerificationPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        String phone = activity.phoneEdit.getText().toString();
        if (!DataUtils.isPhoneNumber(phone)) {
            activity.showMessage(ToastUtil.getMessage(
                    activity, R.string.verification_phone_error));
            return;
        }

        // Logged-out users skip the same-number check entirely and go straight to the registration
        // lookup.
        if (SportApplication.isLoggedIn()) {
            if (phone.equals(SportApplication.getCurrentUser().getMobile())) {
                // Outside change-phone mode the user's own number counts as valid, so a code is
                // sent without the registration lookup.
                if ("INTENT_TYPE_SETTINGS_ACCOUNT_CHANGEPHONE"
                        .equals(activity.getIntent().getType())) {
                    activity.showMessage(ToastUtil.getMessage(
                            activity, R.string.verification_phone_same_error));
                    return;
                } else {
                    try {
                        new AccountManager();
                        AccountManager.sendVerfCode2(phone);
                        activity.handler.sendEmptyMessage(0);
                    } catch (Exception e) {
                        activity.showMessage(ToastUtil.getMessage(activity, e));
                    }
                }
            } else {
                sendPhoneCheckResult(true, phone);
            }
        } else {
            sendPhoneCheckResult(false, phone);
        }
    }

    /**
     * Runs the registration lookup for newPhone; if it throws, only an error message is shown and
     * no handler message is sent.
     */
    private void sendPhoneCheckResult(boolean logined, String newPhone) {
        boolean registered;
        try {
            new AccountManager();
            registered = AccountManager.isAccountRegistered(newPhone);
        } catch (Exception e) {
            activity.showMessage(ToastUtil.getMessage(activity, e));
            return;
        }

        String oldPhone = null;
        if (logined) {
            oldPhone = SportApplication.getCurrentUser().getMobile();
        }
        // Each logged-in branch reads the current user's mobile. For example, a logged-in user
        // without a stored mobile who enters a registered number gets 2, while a logged-out user
        // entering an unregistered number falls through to 7.
        if (logined && registered && DataUtils.isEmpty(oldPhone)) {
            activity.handler.sendEmptyMessage(2);
        } else if (logined && !registered && DataUtils.isEmpty(oldPhone)) {
            activity.handler.sendEmptyMessage(3);
        } else if (logined && registered && !DataUtils.isEmpty(oldPhone)) {
            activity.handler.sendEmptyMessage(4);
        } else if (logined && !registered && !DataUtils.isEmpty(oldPhone)) {
            activity.handler.sendEmptyMessage(5);
        } else if (!logined && registered) {
            activity.handler.sendEmptyMessage(6);
        } else {
            activity.handler.sendEmptyMessage(7);
        }
    }
}

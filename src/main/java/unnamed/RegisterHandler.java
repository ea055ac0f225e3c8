package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.garvitor.ibody.ui.activity.MainActivity;
import com.garvitor.ibody.ui.activity.RegisterActivity;
import com.garvitor.ibody.ui.activity.SportsBaseActivity;

/**
 * The register screen's handler: -1 shows a message (obj); 0, 1 and 3 ask what to do with a
 * phone number that is free (0) or taken (1), or an e-mail address that is taken (3); 2 the user
 * is registered and logged in.
 */
public final class RegisterHandler extends Handler {
    final RegisterActivity activity;

    public RegisterHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.dismissProgress();
        switch (msg.what) {
            case -1:
                ToastUtil.showToast(activity, (CharSequence) msg.obj);
                break;
            case 0:
            case 1:
            case 3:
                RegisterActivity.showVerifyDialog(activity, msg.what);
                break;
            case 2:
                SportsBaseActivity.resetAlarms();
                if (RegisterActivity.isSuccessToHome(activity)) {
                    activity.startActivity(new Intent(activity, MainActivity.class));
                }
                activity.finish();
                break;
            default:
                break;
        }
    }
}

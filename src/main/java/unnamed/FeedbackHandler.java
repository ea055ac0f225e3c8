/*
 * Turns each status code into a change on the feedback screen, on the handler's thread; SENT and
 * FAILED both close the progress dialog that SENDING opens, and only SENT closes the screen.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.garvitor.ibody.R;
import com.garvitor.ibody.ui.activity.about.FeedbackActivity;

/**
 * The feedback screen's handler. what 0: sending started (progress); 1: nothing typed; 2: sent
 * (toast, close); 3: failed, obj is the text to show.
 */
public final class FeedbackHandler extends Handler {
    public static final int SENDING = 0;
    public static final int EMPTY = 1;
    public static final int SENT = 2;
    public static final int FAILED = 3;

    final FeedbackActivity activity;

    public FeedbackHandler(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case SENDING:
                activity.showProgress();
                break;
            case EMPTY:
                // Unlike SENT and FAILED, this case leaves the progress dialog alone and shows
                // only a toast.
                ToastUtil.showToast(activity, R.string.feedback_empty);
                break;
            case SENT:
                activity.dismissProgress();
                ToastUtil.showToast(activity, R.string.feedback_sent);
                activity.finish();
                break;
            case FAILED:
                activity.dismissProgress();
                // obj must be a CharSequence, such as a String; any other type throws a
                // ClassCastException at this cast.
                ToastUtil.showToast(activity, (CharSequence) msg.obj);
                break;
            // Unknown codes are ignored.
            default:
                break;
        }
    }
}

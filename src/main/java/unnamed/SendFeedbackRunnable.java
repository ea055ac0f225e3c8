/*
 * Checks the draft, the login and the network in that order, and stops at the first check that
 * fails after posting one FeedbackHandler code for it. Otherwise it posts SENDING, submits the
 * request and posts SENT. Every result reaches the screen as a message on activity.handler, so the
 * UI changes only through that handler.
 */
package unnamed;

import android.os.Handler;
import android.text.TextUtils;

import com.garvitor.ibody.R;
import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.model.about.FeedbackReq;
import com.garvitor.ibody.ui.activity.SportsBaseActivity;
import com.garvitor.ibody.ui.activity.about.FeedbackActivity;

/**
 * Sends the typed feedback with the client description, off the UI thread. The server takes
 * feedback only from a logged-in user. Once sent, the draft is cleared and the screen is told
 * through its handler (FeedbackHandler codes).
 */
public final class SendFeedbackRunnable implements Runnable {
    final FeedbackActivity activity;

    public SendFeedbackRunnable(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Handler handler = activity.handler;
        // The text is trimmed, so a draft of only spaces counts as empty and is never sent.
        String content = FeedbackActivity.getContentEdit(activity).getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            handler.sendEmptyMessage(FeedbackHandler.EMPTY);
            return;
        }
        if (!SportApplication.isLoggedIn()) {
            handler.obtainMessage(FeedbackHandler.FAILED, activity.getText(R.string.error_need_login)).sendToTarget();
            return;
        }
        if (!SportsBaseActivity.isNetworkAvailable()) {
            handler.obtainMessage(FeedbackHandler.FAILED, activity.getText(R.string.error_network)).sendToTarget();
            return;
        }
        // SENDING is posted only after every check has passed, so a rejected draft never shows the
        // sending state.
        handler.sendEmptyMessage(FeedbackHandler.SENDING);
        try {
            FeedbackReq req = new FeedbackReq();
            req.content = content;
            req.clientInfo = FeedbackActivity.fetchClientInfo(activity);
            AccountManager.submitFeedback(req);
            // The draft is marked sent and cleared before SENT is posted; if submitFeedback
            // throws, neither happens and the draft stays.
            FeedbackActivity.markSent(activity);
            FeedbackActivity.clearDraft();
            handler.sendEmptyMessage(FeedbackHandler.SENT);
        } catch (Exception e) {
            handler.obtainMessage(FeedbackHandler.FAILED, ToastUtil.getMessage(activity, e)).sendToTarget();
        }
    }
}

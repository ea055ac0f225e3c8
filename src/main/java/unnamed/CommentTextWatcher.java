/*
 * Watches the comment input box and restyles the activity's comment button after every edit. Any
 * text gives a blue selector background with white text, and an empty box gives a dark background
 * with the comment_btn_text colour. Only afterTextChanged does anything.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.garvitor.ibody.R;
import com.garvitor.ibody.ui.activity.group.UserCommentsActivity;

/**
 * 评论框文字输入监听器,用于改变发布按钮的背景
 */
public final class CommentTextWatcher implements TextWatcher {

    /**
     * Activity whose button is looked up again through UserCommentsActivity.getCommentButton on
     * each change.
     */
    final UserCommentsActivity activity;

    public CommentTextWatcher(UserCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Raw length decides, so a box holding only spaces still gets the active style.
        if (s.length() > 0) {
            UserCommentsActivity.getCommentButton(activity).setBackgroundResource(R.drawable.btn_general_blue_selector);
            UserCommentsActivity.getCommentButton(activity).setTextColor(activity.getResources().getColor(R.color.text_white));
        } else {
            UserCommentsActivity.getCommentButton(activity).setBackgroundResource(R.color.global_color_black_light);
            UserCommentsActivity.getCommentButton(activity).setTextColor(activity.getResources().getColor(R.color.comment_btn_text));
        }
    }

}

package com.garvitor.ibody.widget.title;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvitor.ibody.R;

/**
 * The screens' title bar (@id/layout_common_title): a title with an optional subtitle, a left
 * button, a right button showing an image or a text, and a busy spinner. The buttons stay hidden
 * until they are given an image or a text.
 */
public class CustomTitleView extends RelativeLayout {
    private final TextView titleText;
    private final TextView subtitleText;
    private final ImageButton leftButton;
    private final ImageButton rightImageButton;
    private final Button rightTextButton;
    private final ProgressBar loadingView;
    private View rightButton;

    public CustomTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_custom_title, this, true);
        titleText = (TextView) findViewById(R.id.custom_title_text);
        subtitleText = (TextView) findViewById(R.id.custom_title_subtitle);
        leftButton = (ImageButton) findViewById(R.id.custom_title_left);
        rightImageButton = (ImageButton) findViewById(R.id.custom_title_right_image);
        rightTextButton = (Button) findViewById(R.id.custom_title_right_text);
        loadingView = (ProgressBar) findViewById(R.id.custom_title_loading);
        rightButton = rightImageButton;
        if (getBackground() == null) {
            setBackgroundResource(R.color.common_title_background);
        }
    }

    public void setTitle(int resId) {
        titleText.setText(resId);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * A second, smaller line under the title; empty text hides it.
     */
    public void setSubtitle(String subtitle) {
        subtitleText.setText(subtitle);
        subtitleText.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
    }

    public void setLeftButtonImage(int resId) {
        leftButton.setImageResource(resId);
        leftButton.setVisibility(View.VISIBLE);
    }

    public void setLeftButtonListener(View.OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    /**
     * Shows the left button with the default back arrow.
     */
    public void showBackButton() {
        setLeftButtonImage(R.drawable.btn_general_back_selector);
    }

    public void setRightButtonImage(int resId) {
        rightImageButton.setImageResource(resId);
        showRight(rightImageButton);
    }

    public void setRightButtonText(int resId) {
        rightTextButton.setText(resId);
        showRight(rightTextButton);
    }

    private void showRight(View button) {
        View other = button == rightImageButton ? rightTextButton : rightImageButton;
        other.setVisibility(View.GONE);
        rightButton = button;
        button.setVisibility(View.VISIBLE);
    }

    /**
     * One listener serves the right button whether it shows an image or a text.
     */
    public void setRightButtonListener(View.OnClickListener listener) {
        rightImageButton.setOnClickListener(listener);
        rightTextButton.setOnClickListener(listener);
    }

    public void setRightButtonVisibility(int visibility) {
        rightButton.setVisibility(visibility);
    }

    /**
     * Shows the busy spinner until stopLoading().
     */
    public void startLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    public void stopLoading() {
        loadingView.setVisibility(View.GONE);
    }
}

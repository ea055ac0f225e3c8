/*
 * Builds one loading layout from the PullToRefresh attributes, then changes state as its owner
 * reports the pull: pullToRefresh and releaseToRefresh set the label and turn the arrow,
 * refreshing swaps the arrow for the spinner, and reset returns to the idle pull state. The armed
 * flag records which way the arrow points, so repeated calls in one state turn it only once.
 * hideAllViews and showInvisibleViews switch only the inner content, so the frame keeps its size.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.widget.pulltorefresh.PullToRefreshBase;

/**
 * The header (or footer) of a PullToRefresh view: an arrow, a spinner, a label that follows the
 * pull (pull / release / refreshing) and a "last updated" line.
 */
public class LoadingLayout extends FrameLayout {
    private final ViewGroup content;
    private final ImageView arrow;
    private final ProgressBar spinner;
    private final TextView label;
    private final TextView subLabel;
    private final boolean fromEnd;

    public LoadingLayout(Context context, PullToRefreshBase.Mode mode, TypedArray attrs) {
        super(context);
        // Only PULL_FROM_END is laid out as a footer; every other mode is treated as a header.
        fromEnd = mode == PullToRefreshBase.Mode.PULL_FROM_END;
        LayoutInflater.from(context).inflate(R.layout.layout_ptr_header, this);
        content = (ViewGroup) findViewById(R.id.ptr_content);
        arrow = (ImageView) findViewById(R.id.ptr_arrow);
        spinner = (ProgressBar) findViewById(R.id.ptr_spinner);
        label = (TextView) findViewById(R.id.ptr_text);
        subLabel = (TextView) findViewById(R.id.ptr_sub_text);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) content.getLayoutParams();
        // The content sits on the edge next to the list: a header's content at its bottom, a
        // footer's at its top.
        lp.gravity = fromEnd ? Gravity.TOP : Gravity.BOTTOM;

        Drawable background = attrs.getDrawable(PullToRefreshBase.ATTR_HEADER_BACKGROUND);
        if (background != null) {
            setBackgroundDrawable(background);
        }
        // A resource id of 0 means the attribute was not set, so the text style from the inflated
        // layout is kept.
        int appearance = attrs.getResourceId(PullToRefreshBase.ATTR_HEADER_TEXT_APPEARANCE, 0);
        if (appearance != 0) {
            label.setTextAppearance(context, appearance);
        }
        appearance = attrs.getResourceId(PullToRefreshBase.ATTR_SUB_HEADER_TEXT_APPEARANCE, 0);
        if (appearance != 0) {
            subLabel.setTextAppearance(context, appearance);
        }
        ColorStateList color = attrs.getColorStateList(PullToRefreshBase.ATTR_HEADER_TEXT_COLOR);
        if (color != null) {
            label.setTextColor(color);
        }
        color = attrs.getColorStateList(PullToRefreshBase.ATTR_HEADER_SUB_TEXT_COLOR);
        if (color != null) {
            subLabel.setTextColor(color);
        }
        // A side-specific drawable wins and the shared drawable is the fallback; with neither, the
        // arrow keeps the picture from the inflated layout.
        Drawable icon = attrs.getDrawable(fromEnd ? PullToRefreshBase.ATTR_DRAWABLE_END : PullToRefreshBase.ATTR_DRAWABLE_START);
        if (icon == null) {
            icon = attrs.getDrawable(PullToRefreshBase.ATTR_DRAWABLE);
        }
        if (icon != null) {
            arrow.setImageDrawable(icon);
        }
        if (fromEnd) {
            // The footer's arrow is flipped to point the other way from the header's.
            arrow.setRotation(180f);
        }
        // Starts idle: pull text, arrow shown, spinner hidden, armed cleared.
        reset();
    }

    /**
     * The height of the visible part; the pull distance that arms a refresh.
     */
    public int getContentSize() {
        // This is the measured height, so it is 0 before the first layout pass.
        return content.getHeight();
    }

    public void pullToRefresh() {
        label.setText(R.string.common_ptr_pull);
        turnArrow(false);
    }

    public void releaseToRefresh() {
        label.setText(R.string.common_ptr_release);
        turnArrow(true);
    }

    public void refreshing() {
        label.setText(R.string.common_ptr_refreshing);
        // Clearing the animation drops any fill-after turn, so the arrow is upright again the next
        // time it is shown.
        arrow.clearAnimation();
        arrow.setVisibility(View.INVISIBLE);
        spinner.setVisibility(View.VISIBLE);
    }

    public void reset() {
        label.setText(R.string.common_ptr_pull);
        arrow.clearAnimation();
        arrow.setVisibility(View.VISIBLE);
        spinner.setVisibility(View.GONE);
        armed = false;
    }

    public void setLastUpdatedLabel(CharSequence text) {
        subLabel.setText(text);
        // An empty or null text hides the line so it takes no space.
        subLabel.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * Hides the content while the in-list copy shows the refresh.
     */
    public void hideAllViews() {
        content.setVisibility(View.INVISIBLE);
    }

    public void showInvisibleViews() {
        // Undoes only hideAllViews; content that is GONE stays hidden.
        if (content.getVisibility() == View.INVISIBLE) {
            content.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True once the arrow has turned to the release position; reset clears it without animating.
     */
    private boolean armed;

    private void turnArrow(boolean release) {
        // Skips the turn when the arrow already faces the wanted way; for example, many
        // pullToRefresh calls during one drag animate only once.
        if (armed == release) {
            return;
        }
        armed = release;
        // Release turns the arrow from 0 to -180 degrees about its centre and the way back turns
        // from -180 to 0; fill-after holds the end angle, so pull, release, pull gives exactly two
        // turns.
        RotateAnimation turn = new RotateAnimation(release ? 0f : -180f, release ? -180f : 0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        turn.setDuration(150);
        turn.setFillAfter(true);
        arrow.startAnimation(turn);
    }
}

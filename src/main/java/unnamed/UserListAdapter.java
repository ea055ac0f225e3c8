/*
 * Binds UserLite items to selectable rows that show the nickname with a sex icon, a styled step
 * count, an avatar and a checkbox. The constructor resolves sizes, colours and icons once. getView
 * reuses row views through UserViewHolder and resets every part of the row on each bind. Checkbox
 * and avatar taps go to UserCheckListener and UserAvatarListener, which read activity and handler
 * from this adapter. The divider lines above and below a row are shown and indented according to
 * whether it is the first, last or a middle row.
 */
package unnamed;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.model.user.UserLite;
import com.garvitor.ibody.ui.activity.SportsBaseActivity;
import com.garvitor.ibody.ui.activity.group.GroupCreateAbstractActivity;
import com.garvitor.ibody.widget.roundedimage.RoundImageView;

import java.util.ArrayList;

public final class UserListAdapter extends BaseAdapter {

    /**
     * Package-visible for the listeners, which start activities and show toasts with it.
     */
    SportsBaseActivity activity;

    private final LayoutInflater inflater;

    /**
     * Receives the what 1 and what 2 messages from UserCheckListener.
     */
    Handler handler;
    private ArrayList<UserLite> users = new ArrayList<UserLite>();
    private AsyncImageLoader imageLoader = new AsyncImageLoader();
    private Drawable maleIcon;
    private Drawable femaleIcon;

    /**
     * 15dp converted to pixels, used as the line1 indent on rows after the first.
     */
    private int leftMargin;
    /**
     * 18dp converted to pixels, since AbsoluteSizeSpan(int) takes pixels.
     */
    private int stepTextSize;
    private int stepColor;
    private int unitColor;
    /**
     * Must not be null, because getView calls account.equals on every row.
     */
    private String account;

    public UserListAdapter(SportsBaseActivity activity, Handler handler,
            String account) {
        this.activity = activity;
        this.handler = handler;
        this.account = account;
        this.inflater = LayoutInflater.from(activity);
        this.leftMargin = ImageUtils.dpToPx(this.activity, 15);
        this.stepTextSize = ImageUtils.dpToPx(this.activity, 18);
        this.stepColor = this.activity.getResources().getColor(
                R.color.global_color_green_blue);
        this.unitColor = this.activity.getResources().getColor(
                R.color.text_blue_dark);
        this.maleIcon = this.activity.getResources().getDrawable(
                R.drawable.ic_male);
        this.femaleIcon = this.activity.getResources().getDrawable(
                R.drawable.ic_female);
        // setCompoundDrawables draws each drawable at its bounds, so the bounds are fixed here
        // once at the minimum size; without them the icons would have zero size.
        maleIcon.setBounds(0, 0, maleIcon.getMinimumWidth(),
                maleIcon.getMinimumHeight());
        femaleIcon.setBounds(0, 0, femaleIcon.getMinimumWidth(),
                femaleIcon.getMinimumHeight());
    }

    public final void setUsers(ArrayList<UserLite> users) {
        // Keeps the caller's list; no change notification is sent here.
        this.users = users;
    }

    @Override
    public final int getCount() {
        return users.size();
    }

    @Override
    public final Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        UserViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new UserViewHolder();
            convertView = inflater.inflate(
                    R.layout.layout_group_user_list_item, parent, false);
            viewHolder.line1Layout = (LinearLayout) convertView
                    .findViewById(R.id.view_line1);
            viewHolder.line2Layout = (LinearLayout) convertView
                    .findViewById(R.id.view_line2);
            viewHolder.avatarView = (RoundImageView) convertView
                    .findViewById(R.id.img_avatar);
            viewHolder.titleView = (TextView) convertView
                    .findViewById(R.id.txt_user_title);
            viewHolder.detailsView = (TextView) convertView
                    .findViewById(R.id.txt_user_details);
            viewHolder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.cb_user_selected);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (UserViewHolder) convertView.getTag();
        }
        UserLite user = users.get(position);
        String title = user.nickName;
        // The account is appended when it matches the user's email or mobile, so nickname "N" and
        // account "x" give "N(x)".
        if (account.equals(user.email) || account.equals(user.mobile)) {
            title = title + "(" + account + ")";
        }
        viewHolder.titleView.setText(title);
        // sex "0" shows the male icon and "1" the female icon. Any other value, null included,
        // clears the icon so a recycled row does not keep it.
        if ("0".equals(user.sex)) {
            viewHolder.titleView.setCompoundDrawables(null, null, maleIcon, null);
        } else if ("1".equals(user.sex)) {
            viewHolder.titleView.setCompoundDrawables(null, null, femaleIcon, null);
        } else {
            viewHolder.titleView.setCompoundDrawables(null, null, null, null);
        }
        // Missing rank info counts as 0 steps, which shows the fixed zero-steps text.
        long steps = 0;
        if (user.lastSevenStepRankInfo != null) {
            steps = user.lastSevenStepRankInfo.steps;
        }
        if (steps <= 0) {
            viewHolder.detailsView.setText(R.string.group_add_user_steps_zero);
        } else {
            String stepsStr = activity.getString(R.string.group_add_user_steps, steps);
            // Characters from index 7 up to, but not including, the last one get the larger bold
            // step colour; the last character gets the bold unit colour. For a 12-character string
            // that is indices 7–10 and index 11.
            int start = 7;
            int end = stepsStr.length() - 1;
            Spannable span = new SpannableString(stepsStr);
            span.setSpan(new AbsoluteSizeSpan(stepTextSize), start, end,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            span.setSpan(new StyleSpan(Typeface.BOLD), start, end,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            span.setSpan(new ForegroundColorSpan(stepColor), start, end,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            span.setSpan(new StyleSpan(Typeface.BOLD), stepsStr.length() - 1,
                    stepsStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            span.setSpan(new ForegroundColorSpan(unitColor),
                    stepsStr.length() - 1, stepsStr.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            viewHolder.detailsView.setText(span);
        }
        // The check state is read from the static selection map on every bind, so a recycled row
        // shows this user's state.
        if (GroupCreateAbstractActivity.selectedMembers.containsKey(user.userID)) {
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }

        viewHolder.checkBox.setOnClickListener(new UserCheckListener(this, user,
                viewHolder));

        // A null userEX or an empty URL shows the default group head, and the tag is cleared so a
        // recycled row carries no earlier URL.
        if (user.userEX != null && !TextUtils.isEmpty(user.userEX.getHeadPicUrl())) {
            viewHolder.avatarView.setVisibility(View.VISIBLE);
            viewHolder.avatarView.setTag(user.userEX.getHeadPicUrl());
            ImageUtils.loadImage(imageLoader, user.userEX.getHeadPicUrl(),
                    viewHolder.avatarView);
        } else {
            viewHolder.avatarView.setVisibility(View.VISIBLE);
            viewHolder.avatarView.setTag(null);
            viewHolder.avatarView
                    .setImageResource(R.drawable.ic_group_head_default);
        }
        viewHolder.avatarView.setOnClickListener(new UserAvatarListener(this, user));
        // Dividers are set by position, and every branch sets margins again because recycled rows
        // keep their previous LayoutParams. With three rows, row 0 gets a full-width top line and
        // no bottom line, and row 1 gets an indented top line only. Row 2 gets an indented top
        // line plus a full-width bottom line. A single row gets both lines at full width.
        if (position == 0) {
            // The cast requires line1Layout and line2Layout to sit inside a RelativeLayout.
            LayoutParams layoutParams = (LayoutParams) viewHolder.line1Layout
                    .getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            viewHolder.line1Layout.setLayoutParams(layoutParams);
            viewHolder.line1Layout.setVisibility(View.VISIBLE);
            if (users.size() == 1) {
                LayoutParams layoutParams2 = (LayoutParams) viewHolder.line2Layout
                        .getLayoutParams();
                layoutParams2.setMargins(0, 0, 0, 0);
                viewHolder.line2Layout.setLayoutParams(layoutParams2);
                viewHolder.line2Layout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.line2Layout.setVisibility(View.GONE);
            }
        } else if (position == users.size() - 1) {
            LayoutParams layoutParams = (LayoutParams) viewHolder.line1Layout
                    .getLayoutParams();
            layoutParams.setMargins(leftMargin, 0, 0, 0);
            viewHolder.line1Layout.setLayoutParams(layoutParams);
            viewHolder.line1Layout.setVisibility(View.VISIBLE);
            LayoutParams layoutParams2 = (LayoutParams) viewHolder.line2Layout
                    .getLayoutParams();
            layoutParams2.setMargins(0, 0, 0, 0);
            viewHolder.line2Layout.setLayoutParams(layoutParams2);
            viewHolder.line2Layout.setVisibility(View.VISIBLE);
        } else {
            LayoutParams layoutParams = (LayoutParams) viewHolder.line1Layout
                    .getLayoutParams();
            layoutParams.setMargins(leftMargin, 0, 0, 0);
            viewHolder.line1Layout.setLayoutParams(layoutParams);
            viewHolder.line1Layout.setVisibility(View.VISIBLE);
            viewHolder.line2Layout.setVisibility(View.GONE);
        }
        return convertView;
    }
}

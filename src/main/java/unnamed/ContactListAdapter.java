/*
 * Binds a list of Contact items to rows that work in one of two modes. In select mode (the
 * default) a row shows the nickname or local name, a checkbox mirroring
 * GroupCreateAbstractActivity.selectedMembers, and a clickable avatar. In invite mode it shows
 * name and number with an invite button. Taps go to ContactCheckListener, ContactInviteListener
 * and ContactAvatarListener, which read activity, handler and inviteHandler from this adapter. A
 * SectionIndexer must be set before rows are drawn, since each row asks it whether to show a
 * sort-key header.
 */
package unnamed;

import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.model.group.Contact;
import com.garvitor.ibody.ui.activity.SportsBaseActivity;
import com.garvitor.ibody.ui.activity.group.GroupCreateAbstractActivity;
import com.garvitor.ibody.widget.roundedimage.RoundImageView;

import java.util.ArrayList;

public final class ContactListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;

    private ArrayList<Contact> contacts = new ArrayList<Contact>();
    /**
     * Package-visible so the listeners can start activities and show toasts with it; getView also
     * formats strings with it.
     */
    SportsBaseActivity activity;
    /**
     * Receives the what 1 and what 2 messages from ContactCheckListener for checked and unchecked
     * contacts.
     */
    Handler handler;
    /**
     * Receives the what 4 invite messages from ContactInviteListener.
     */
    Handler inviteHandler;
    private SectionIndexer sectionIndexer;
    /**
     * Switching modes affects only later getView calls; nothing is redrawn here.
     */
    private boolean selectMode = true;
    /**
     * One loader shared by all rows of this adapter for avatar images.
     */
    private AsyncImageLoader imageLoader = new AsyncImageLoader();

    public ContactListAdapter(SportsBaseActivity activity,
            Handler handler, Handler inviteHandler) {
        this.activity = activity;
        this.handler = handler;
        this.inviteHandler = inviteHandler;
        this.inflater = LayoutInflater.from(activity);
    }

    public final boolean isSelectMode() {
        return selectMode;
    }

    public final void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public final void setContacts(ArrayList<Contact> contacts) {
        // Keeps the caller's list itself, so later edits to it appear on the next redraw; no
        // change notification is sent here.
        this.contacts = contacts;
    }

    public final void setSectionIndexer(SectionIndexer sectionIndexer) {
        this.sectionIndexer = sectionIndexer;
    }

    @Override
    public final int getCount() {
        return contacts.size();
    }

    @Override
    public final Object getItem(int position) {
        return getContact(position);
    }

    private Contact getContact(int position) {
        return (Contact) contacts.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports ID 0.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ContactViewHolder viewHolder;
        // Rows are inflated only when no view is recycled; a recycled view is expected to carry a
        // ContactViewHolder tag.
        if (convertView == null) {
            viewHolder = new ContactViewHolder();
            convertView = inflater.inflate(
                    R.layout.layout_group_contact_list_item, parent, false);
            viewHolder.sortKeyLayout = (LinearLayout) convertView
                    .findViewById(R.id.sort_key_layout);
            viewHolder.sortKeyView = (TextView) convertView
                    .findViewById(R.id.sort_key);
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
            viewHolder.inviteButton = (Button) convertView
                    .findViewById(R.id.btn_invite);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ContactViewHolder) convertView.getTag();
        }
        Contact contact = (Contact) contacts.get(position);
        String title;
        String subTitle;
        // Select mode prefers the nickname and falls back to the local name; the subtitle uses the
        // local name, or the number when there is no name.
        if (selectMode) {
            if (!TextUtils.isEmpty(contact.userNickName)) {
                title = contact.userNickName;
            } else {
                title = contact.name;
            }
            if (!TextUtils.isEmpty(contact.name)) {
                subTitle = activity.getString(
                        R.string.group_add_contact_local_name, contact.name);
            } else {
                subTitle = activity.getString(
                        R.string.group_add_contact_local_name, contact.number);
            }
        } else {
            // Invite mode joins name and number, so name "A" and number "123" give "A(123)".
            title = contact.name + "(" + contact.number + ")";
            subTitle = activity.getString(R.string.group_add_contact_invite);
        }
        viewHolder.titleView.setText(title);
        viewHolder.detailsView.setText(subTitle);
        if (selectMode) {
            viewHolder.inviteButton.setVisibility(View.GONE);
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            // The check state is reset from the static selection map on every bind, because a
            // recycled row may still show the previous contact's state.
            if (GroupCreateAbstractActivity.selectedMembers.containsKey(contact.userID)) {
                viewHolder.checkBox.setChecked(true);
            } else {
                viewHolder.checkBox.setChecked(false);
            }
            // A new listener on each bind ties the checkbox to this row's contact and holder.
            viewHolder.checkBox.setOnClickListener(new ContactCheckListener(this, contact, viewHolder));
        } else {
            viewHolder.inviteButton.setVisibility(View.VISIBLE);
            viewHolder.checkBox.setVisibility(View.GONE);
            // inviteStatus 1 disables the button and removes its listener. Any other value
            // restores the enabled look and attaches a fresh ContactInviteListener, which matters
            // when a recycled row previously showed an invited contact.
            if (contact.inviteStatus == 1) {
                viewHolder.inviteButton
                        .setBackgroundResource(R.drawable.bg_gray_boder_btn);
                viewHolder.inviteButton.setTextColor(activity.getResources().getColor(R.color.global_color_blue_gray_dark));
                viewHolder.inviteButton.setText(R.string.group_add_invited);
                viewHolder.inviteButton.setEnabled(false);
                viewHolder.inviteButton.setOnClickListener(null);
            } else {
                viewHolder.inviteButton
                        .setBackgroundResource(R.drawable.bg_blue_boder_btn2);
                viewHolder.inviteButton.setTextColor(activity.getResources().getColorStateList(R.drawable.btn_general_blue_text_selector));
                viewHolder.inviteButton.setText(R.string.group_add_invite);
                viewHolder.inviteButton.setEnabled(true);
                viewHolder.inviteButton.setOnClickListener(new ContactInviteListener(this, contact));
            }
        }

        // Avatars load only in select mode and only when a URL exists. The tag is set to the URL
        // before loading and cleared otherwise, and the click listener is likewise set or removed,
        // so a recycled row keeps nothing from its last contact.
        if (selectMode && !TextUtils.isEmpty(contact.headerPicUrl)) {
            viewHolder.avatarView.setVisibility(View.VISIBLE);
            viewHolder.avatarView.setTag(contact.headerPicUrl);
            ImageUtils.loadImage(imageLoader, contact.headerPicUrl,
                    viewHolder.avatarView);
            viewHolder.avatarView.setOnClickListener(new ContactAvatarListener(this, contact));
        } else {
            viewHolder.avatarView.setVisibility(View.VISIBLE);
            viewHolder.avatarView.setTag(null);
            viewHolder.avatarView
                    .setImageResource(R.drawable.ic_general_header_default);
            viewHolder.avatarView.setOnClickListener(null);
        }

        // A header shows only on the first row of its section. If rows 0–2 sort under one key and
        // rows 3–4 under the next, row 3 maps to section 1, whose first position is 3, so it shows
        // its own sortKey; row 4 gets no header.
        int section = sectionIndexer.getSectionForPosition(position);
        if (position == sectionIndexer.getPositionForSection(section)) {
            viewHolder.sortKeyView.setText(getContact(position).sortKey);
            viewHolder.sortKeyLayout.setVisibility(View.VISIBLE);
            viewHolder.line1Layout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.sortKeyLayout.setVisibility(View.GONE);
            viewHolder.line1Layout.setVisibility(View.GONE);
        }
        // The top row always shows line1, whether or not it shows a header.
        if (position == 0) {
            viewHolder.line1Layout.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}

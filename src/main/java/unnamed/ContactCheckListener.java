/*
 * Handles taps on a contact row's checkbox. It wraps the contact as a new UserLite (ID, nickname,
 * avatar URL) and reports the new check state to the adapter's handler. By the time onClick runs,
 * the CheckBox has already toggled, so isChecked gives the state the user just chose.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.R;
import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.model.group.Contact;
import com.garvitor.ibody.model.user.UserEX;
import com.garvitor.ibody.model.user.UserLite;

final class ContactCheckListener implements View.OnClickListener {
    final ContactListAdapter adapter;
    private final Contact contact;
    private final ContactViewHolder holder;

    ContactCheckListener(ContactListAdapter adapter, Contact contact, ContactViewHolder holder) {
        this.adapter = adapter;
        this.contact = contact;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        UserLite user = new UserLite();
        user.userID = contact.userID;
        user.nickName = contact.userNickName;
        user.userEX = new UserEX();
        user.userEX.setHeadPicUrl(contact.headerPicUrl);
        // Selecting the current user is refused: a toast is shown, the box is unchecked and no
        // message is sent.
        if (user.userID.equals(SportApplication.getCurrentUserId())) {
            ToastUtil.showToast(adapter.activity, R.string.group_add_self_error);
            holder.checkBox.setChecked(false);
        } else if (!holder.checkBox.isChecked()) {
            holder.checkBox.setChecked(false);
            adapter.handler.sendMessage(adapter.handler.obtainMessage(2, user));
        } else {
            holder.checkBox.setChecked(true);
            adapter.handler.sendMessage(adapter.handler.obtainMessage(1, user));
        }
    }
}

/*
 * Handles taps on a contact's invite button. With a network available and a non-empty phone
 * number, it sends a one-item list holding that number to the adapter's invite handler as message
 * what 4. In every other case it shows a toast and sends nothing.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.garvitor.ibody.R;
import com.garvitor.ibody.model.group.Contact;
import com.garvitor.ibody.ui.activity.SportsBaseActivity;

import java.util.ArrayList;

final class ContactInviteListener implements View.OnClickListener {

    final ContactListAdapter adapter;
    private final Contact contact;

    ContactInviteListener(ContactListAdapter adapter, Contact contact) {
        this.adapter = adapter;
        this.contact = contact;
    }

    @Override
    public final void onClick(View v) {
        SportsBaseActivity activity = adapter.activity;
        // The network is checked before the number, so without a connection the network toast is
        // shown even when the number is also empty.
        if (!SportsBaseActivity.isNetworkAvailable()) {
            ToastUtil.showToast(adapter.activity, R.string.error_network);
        } else if (TextUtils.isEmpty(contact.number)) {
            ToastUtil.showToast(adapter.activity,
                    R.string.group_invite_failed);
        } else {
            ArrayList<String> receivers = new ArrayList<String>();
            receivers.add(contact.number);
            adapter.inviteHandler.sendMessage(adapter.inviteHandler.obtainMessage(4, receivers));
        }
    }

}

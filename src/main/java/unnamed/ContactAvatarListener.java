/*
 * Click handler for a contact's avatar that starts GroupMemberHomePageActivity from the adapter's
 * activity, passing the contact's userID under the "userid" extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.garvitor.ibody.model.group.Contact;
import com.garvitor.ibody.ui.activity.group.GroupMemberHomePageActivity;

final class ContactAvatarListener implements View.OnClickListener {
    final ContactListAdapter adapter;
    private final Contact contact;

    ContactAvatarListener(ContactListAdapter adapter, Contact contact) {
        this.adapter = adapter;
        this.contact = contact;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(adapter.activity, GroupMemberHomePageActivity.class);
        intent.putExtra("userid", contact.userID);
        adapter.activity.startActivity(intent);
    }
}

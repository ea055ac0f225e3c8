/*
 * Runs the add-contact screen's message protocol on the handler's thread, keyed by message.what.
 * What 0 starts the contact upload under a progress dialog. What 1 and 2 end that wait and redraw
 * the list. What 3 switches the selected-only filter. What 4 to 6 carry the invite round trip. The
 * contact data stays in the activity, and every branch that changes it calls refreshContactList
 * afterwards.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.garvitor.ibody.R;
import com.garvitor.ibody.model.group.Contact;
import com.garvitor.ibody.model.user.Account;
import com.garvitor.ibody.ui.activity.group.GroupCreateAddContactActivity;

import java.util.ArrayList;

public final class GroupAddContactHandler extends Handler {
    final GroupCreateAddContactActivity activity;

    public GroupAddContactHandler(GroupCreateAddContactActivity groupcreateaddcontactactivity) {
        super();
        activity = groupcreateaddcontactactivity;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;

            // The progress is dismissed even when obj is null; in that case the stored contacts
            // and the list are left as they were.
            case 1: // '\001'
                activity.dismissProgress();
                if (message.obj != null) {
                    GroupCreateAddContactActivity.loadContacts(
                            activity,
                            (ArrayList<Contact>) message.obj);
                    GroupCreateAddContactActivity.refreshContactList(activity);
                }
                break;

            case 2: // '\002'
                activity.dismissProgress();
                GroupCreateAddContactActivity.refreshContactList(activity);
                break;
            // The dialog shown here stays up until a what 1 or what 2 message dismisses it.
            case 0: // '\0'
                activity.showProgressWithMessage(activity.getString(R.string.group_add_contact_loading));
                GroupController.getInstance().uploadContacts();
                break;

            case 3: // '\003'
                if (message.obj != null) {
                    // String.valueOf accepts either an Integer or a digit string. A value of 0
                    // turns on selected-only mode and any other number turns it off. Non-numeric
                    // text throws NumberFormatException.
                    int i = Integer.parseInt(String.valueOf(message.obj));
                    GroupCreateAddContactActivity.setShowSelectedOnly(
                            activity, i == 0);
                    GroupCreateAddContactActivity.refreshContactList(activity);
                }
                break;

            // What 4 takes the phone numbers to invite. The progress stays up until what 5 or 6
            // arrives.
            case 4: // '\004'
                if (message.obj != null) {
                    activity.showProgressWithMessage(activity.getResources().getString(R.string.group_invite_waiting));
                    ArrayList<String> arraylist = (ArrayList<String>) message.obj;
                    UserSyncManager.getInstance().sendInvites(arraylist);
                }
                break;

            case 5: // '\005'
                if (message.obj != null) {
                    ArrayList<Account> arraylist1 = (ArrayList<Account>) message.obj;
                    // Each returned account marks at most one unregistered contact: the break
                    // stops at the first contact whose number equals the account. If two contacts
                    // share a number, only the first is set to inviteStatus 1.
                    for (Account account : arraylist1) {
                        for (Contact contact : (ArrayList<Contact>) GroupCreateAddContactActivity.getUnregisteredContacts(activity)) {
                            if (contact.number.equals(account.account)) {
                                contact.inviteStatus = 1;
                                break;
                            }
                        }
                    }

                    GroupCreateAddContactActivity.refreshContactList(activity);
                }
                // The success toast and dismissal also run when obj is null, which only skips the
                // marking.
                ToastUtil.showToast(activity, R.string.group_invite_success);
                activity.dismissProgress();
                break;

            case 6: // '\006'
                ToastUtil.showToast(activity, R.string.group_invite_failed);
                activity.dismissProgress();
                break;
        }
    }
}

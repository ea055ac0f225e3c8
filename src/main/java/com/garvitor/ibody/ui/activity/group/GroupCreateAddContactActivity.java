/*
 * Lets the user pick group members from phone contacts. The contacts are split into those matched
 * to registered users and the rest, shown in an alphabet-indexed list. onCreate builds the shared
 * creation views, registers messageHandler2 under id 21 and sends it message 0 once all views are
 * found; the static methods give that handler and the other helpers access to the lists and views.
 * loadContacts sorts the supplied contacts against the controller's registered list and copies
 * user details from each match. refreshContactList shows one of the two lists, building the
 * adapter and AlphabetIndexer on first use and swapping data afterwards.
 */
package com.garvitor.ibody.ui.activity.group;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AlphabetIndexer;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.model.group.Contact;
import com.garvitor.ibody.widget.title.CustomTitleView;

import java.util.ArrayList;

import unnamed.MessageCenter;
import unnamed.GroupController;
import unnamed.GroupAddContactHandler;
import unnamed.GroupAddContactCloseListener;
import unnamed.AlphabetIndexTouchListener;
import unnamed.HeartTabSwitchListener;
import unnamed.ContactCursor;
import unnamed.ContactListAdapter;
import unnamed.DataUtils;

/**
 * 通过常用联系人邀请挑战者
 * 
 */
public class GroupCreateAddContactActivity extends GroupCreateAbstractActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    
    /**
     * True shows the registered contacts with the adapter in select mode; false shows the
     * unregistered ones.
     */
    private boolean showSelectedOnly = true;
    private ArrayList<Contact> unregisteredContacts = new ArrayList<Contact>();
    private ArrayList<Contact> registeredContacts = new ArrayList<Contact>();
    
    /** 分组联系人列表 */
    private ListView contactListView;
    private ContactListAdapter contactAdapter;
    private LinearLayout titleLayout;
    private TextView titleText;
    private RelativeLayout sectionToastLayout;
    private Button alphabetButton;
    private TextView sectionToastText;
    /** 字母索引的显示字符 */
    private String indexLetters = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /** 字母索引器  */
    private AlphabetIndexer indexer;
    private int lastSectionIndex = -1;
    /**
     * Kept apart from the inherited messageHandler; ContactListAdapter receives both handlers.
     */
    private Handler messageHandler2 = new GroupAddContactHandler(this);
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_group_add_contact);
        MessageCenter.register(21, messageHandler2);
        // initViews must run after setContentView; the title and back listener it sets are
        // replaced just below with the contact-screen ones.
        super.initViews();
        
        titleView = (CustomTitleView) findViewById(R.id.layout_common_title);
        titleView.setTitle(R.string.group_add_contact_name);
        titleView.setLeftButtonImage(R.drawable.btn_general_back_selector);
        titleView.setLeftButtonListener(new GroupAddContactCloseListener(this));
        
        // No reference to this listener is kept; it is created only with this activity and the
        // handler.
        new HeartTabSwitchListener(this, messageHandler2);
        
        titleLayout = (LinearLayout) findViewById(R.id.title_layout);
        sectionToastLayout = (RelativeLayout) findViewById(R.id.section_toast_layout);
        titleText = (TextView) findViewById(R.id.title);
        sectionToastText = (TextView) findViewById(R.id.section_toast_text);
        alphabetButton = (Button) findViewById(R.id.alphabetButton);
        contactListView = (ListView) findViewById(R.id.list_search_user);
        
        messageHandler2.sendEmptyMessage(0);
    }
    
    public static ListView getContactListView(GroupCreateAddContactActivity context) {
        return context.contactListView;
    }
    
    public static void setShowSelectedOnly(GroupCreateAddContactActivity context, boolean show) {
        context.showSelectedOnly = show;
    }
    
    public static ArrayList<Contact> getUnregisteredContacts(GroupCreateAddContactActivity context) {
        return context.unregisteredContacts;
    }
    
    public static RelativeLayout getSectionToastLayout(GroupCreateAddContactActivity context) {
        return context.sectionToastLayout;
    }
    
    public static Button getAlphabetButton(GroupCreateAddContactActivity context) {
        return context.alphabetButton;
    }
    
    public static TextView getSectionToastText(GroupCreateAddContactActivity context) {
        return context.sectionToastText;
    }
    
    public static AlphabetIndexer getIndexer(GroupCreateAddContactActivity context) {
        return context.indexer;
    }
    
    public static String getIndexLetters(GroupCreateAddContactActivity context) {
        return context.indexLetters;
    }
    
    /**
     * A null list returns with both lists unchanged. Without a registered list from the
     * controller, every contact goes to the unregistered list, including numbers that would fail
     * isPhoneNumber, and the registered list is emptied. Otherwise contacts are appended, not
     * replaced: a second call adds them again, and numbers failing isPhoneNumber are dropped.
     */
    public static void loadContacts(GroupCreateAddContactActivity context, ArrayList<?> contactList) {
        if (contactList == null) {
            return;
        }
        
        GroupController groupController = GroupController.getInstance();
        ArrayList<Contact> registeredList = groupController.getRegisteredContacts();
        
        if (registeredList == null) {
            // The copy replaces the field, so the unregistered list does not share the caller's
            // list object.
            context.unregisteredContacts = new ArrayList<Contact>((ArrayList<Contact>) contactList);
            context.registeredContacts.clear();
            return;
        }
        
        for (Contact contact : (ArrayList<Contact>) contactList) {
            if (DataUtils.isPhoneNumber(contact.number)) {
                // contains uses Contact.equals, so which contacts count as registered follows that
                // method; the detail copy below matches only by number.
                if (registeredList.contains(contact)) {
                    context.registeredContacts.add(contact);
                } else {
                    context.unregisteredContacts.add(contact);
                }
            }
        }
        
        // Each registered contact takes id, nickname and picture from the first registered entry
        // with an equal number; later entries with the same number are ignored.
        for (Contact contact : context.registeredContacts) {
            for (Contact friend : registeredList) {
                if (contact.number.equals(friend.number)) {
                    contact.userID = friend.userID;
                    contact.userNickName = friend.userNickName;
                    contact.headerPicUrl = friend.headerPicUrl;
                    break;
                }
            }
        }
    }
    
    @SuppressWarnings("unchecked")
	public static void refreshContactList(GroupCreateAddContactActivity context) {
        // Registered contacts when showSelectedOnly is true, unregistered ones when false.
        ArrayList<Contact> contactList = context.showSelectedOnly
                ? context.registeredContacts : context.unregisteredContacts;
        
        if (contactList != null && contactList.size() > 0) {
            context.contactListView.setVisibility(View.VISIBLE);
            context.findViewById(R.id.layout_empty_data).setVisibility(View.GONE);
            // Set only when the adapter already exists and its mode differs from the requested
            // one, so switching tabs scrolls back to the top while refreshing the same tab keeps
            // the scroll position.
            boolean noHeader = false;
            if (context.contactAdapter == null) {
                context.contactAdapter = new ContactListAdapter(context,
                        context.messageHandler, context.messageHandler2);
                context.contactAdapter.setContacts(contactList);
                // The indexer is built once over column 0 of a ContactCursor that wraps the
                // adapter, with indexLetters as its alphabet, so section 0 is '#', 1 is 'A' and 26
                // is 'Z'; later setContacts calls change the data under the same indexer.
                ContactCursor contactCursor = new ContactCursor(context.contactAdapter);
                context.indexer = new AlphabetIndexer(contactCursor, 0, context.indexLetters);
                context.contactAdapter.setSectionIndexer(context.indexer);
                context.contactAdapter.setSelectMode(context.showSelectedOnly);
                context.contactListView.setOnItemClickListener(context);
                context.contactListView.setAdapter(context.contactAdapter);
                // The alphabet touch listener is attached only here, when the adapter is first
                // built.
                context.alphabetButton.setOnTouchListener(new AlphabetIndexTouchListener(context));
                
            } else {
                // Compared before setSelectMode updates the adapter, so it detects a tab switch.
                noHeader = context.contactAdapter.isSelectMode() != context.showSelectedOnly;
                context.contactAdapter.setContacts(contactList);
                context.contactAdapter.setSelectMode(context.showSelectedOnly);
                context.contactAdapter.notifyDataSetChanged();
            }
            if (noHeader) {
                context.contactListView.setSelection(0);
            }
        } else {
            // An empty list swaps in the empty-data view. A later non-empty list shows the list
            // again.
            context.contactListView.setVisibility(View.GONE);
            context.findViewById(R.id.layout_empty_data).setVisibility(View.VISIBLE);
            TextView emptyText = (TextView)context.findViewById(R.id.txt_data_empty);
            emptyText.setText(R.string.group_add_no_friend_tips);
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageCenter.unregister(21, messageHandler2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        default:
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }


}

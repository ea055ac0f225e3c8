/*
 * Base for group search result screens that share one layout and a GroupSearchAbstractHandler.
 * onCreate sets the layout, registers the handler under MessageCenter code 13 and fetches the
 * GroupController before calling the subclass's initViews, so initViews can look up views and the
 * controller is ready. onDestroy unregisters the same handler.
 */
package com.garvitor.ibody.ui.activity.group;

import android.os.Bundle;
import android.os.Handler;

import com.garvitor.ibody.R;
import com.garvitor.ibody.model.group.SearchGroup;
import com.garvitor.ibody.ui.activity.SportsBaseActivity;
import com.garvitor.ibody.widget.title.CustomTitleView;

import unnamed.ConfirmDialog;
import unnamed.GroupApplyAddClickListener;
import unnamed.GroupController;
import unnamed.GroupSearchAbstractHandler;
import unnamed.MessageCenter;

public abstract class GroupSearchAbstractActivity extends SportsBaseActivity {

    private GroupController groupManager = null;

    CustomTitleView titleView = null;

    public Handler handler = new GroupSearchAbstractHandler(this);

    public abstract void onSearchGroupClick(SearchGroup thiz);

    protected abstract void initViews();
    
    public static GroupController getGroupManager(GroupSearchAbstractActivity activity) {
        return activity.groupManager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_group_search_result);

        MessageCenter.register(13, handler);

        groupManager = GroupController.getInstance();

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        MessageCenter.unregister(13, handler);
    }

    /**
     * Opens a confirm dialog whose text field is prefilled with the default apply prefix; the
     * continue button passes the dialog and groupID to GroupApplyAddClickListener, and cancel has
     * no listener.
     */
    public static void showApplyDialog(GroupSearchAbstractActivity activity, final String groupID) {
        ConfirmDialog dlg = new ConfirmDialog(activity);

        dlg.setMessage(R.string.group_apply_add_msg_tips);
        dlg.setEditText(null,activity.getString(R.string.group_apply_add_default_msg_prefix));
        dlg.setPositiveButton(R.string.continues, new GroupApplyAddClickListener(activity, dlg, groupID));
        dlg.setNegativeButton(R.string.cancel, null);

        dlg.show();
    }
}

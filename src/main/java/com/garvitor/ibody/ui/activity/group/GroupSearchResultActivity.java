/*
 * Shows the group search results for the name passed as "group_name" and opens the details screen
 * for a tapped group. onCreate registers resultHandler with MessageCenter under key 12 and, when a
 * name is present, posts the name to that handler as message 0. onDestroy removes the
 * registration. showResults either fills the list or shows an empty-state text that names the
 * search. onSearchGroupClick copies a changed joinStatus into the matching listed group and
 * redraws the list.
 */
package com.garvitor.ibody.ui.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.model.group.SearchGroup;
import com.garvitor.ibody.widget.title.CustomTitleView;

import java.util.ArrayList;

import unnamed.GroupController;
import unnamed.GroupSearchResultCloseListener;
import unnamed.GroupSearchResultHandler;
import unnamed.MessageCenter;
import unnamed.SearchGroupListAdapter;

public class GroupSearchResultActivity extends GroupSearchAbstractActivity implements AdapterView.OnItemClickListener {

    private GroupController groupManager;
    private ListView resultList;
    private SearchGroupListAdapter adapter;
    /**
     * Built with a reference to this activity; this is the object added to and removed from
     * MessageCenter.
     */
    private Handler resultHandler = new GroupSearchResultHandler(this);

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_group_search_result);
        MessageCenter.register(12, resultHandler);
        groupManager = GroupController.getInstance();
        initViews();
        // An empty or missing name posts nothing, so no search result is ever shown.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("group_name"))) {
            resultHandler.sendMessage(resultHandler.obtainMessage(0, getIntent().getStringExtra("group_name")));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageCenter.unregister(12, resultHandler);
    }

    /**
     * The ListView is looked up lazily here. The first non-empty result creates the adapter,
     * passing it the inherited handler rather than resultHandler; later results reuse the adapter.
     * A null or empty list hides the ListView and shows the empty layout, with the search name
     * formatted into group_search_group_empty_tips.
     */
    public final void showResults(ArrayList<SearchGroup> groups) {
        if (resultList == null) {
            resultList = (ListView) findViewById(R.id.list_search_group);
        }
        if (groups != null && groups.size() > 0) {
            if (adapter == null) {
                adapter = new SearchGroupListAdapter(this, handler);
                adapter.setGroups(groups);
                resultList.setAdapter(adapter);
                resultList.setOnItemClickListener(this);
            } else {
                adapter.setGroups(groups);
                adapter.notifyDataSetChanged();
            }
        } else {
            resultList.setVisibility(View.GONE);
            findViewById(R.id.layout_empty_data).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.txt_data_empty)).setText(getString(R.string.group_search_group_empty_tips,
                    getIntent().getStringExtra("group_name")));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the adapter's list directly, so the list must have no header rows. The
        // chosen group goes under "group_info", the key GroupSearchDetailsActivity reads.
        final Intent intent = new Intent(GroupSearchResultActivity.this, GroupSearchDetailsActivity.class);
        final Bundle groupInfo = new Bundle();
        groupInfo.putSerializable("group_info", adapter.getGroups().get(position));
        intent.putExtras(groupInfo);
        startActivity(intent);
    }

    @Override
    public final void initViews() {
        titleView = (CustomTitleView) findViewById(R.id.layout_common_title);
        titleView.setTitle(R.string.group_search_name);
        titleView.setLeftButtonImage(R.drawable.btn_general_back_selector);
        titleView.setLeftButtonListener(new GroupSearchResultCloseListener(this));

    }

    @Override
    public final void onSearchGroupClick(SearchGroup group) {
        // adapter is used without a null check, so this relies on showResults having built it
        // already. Matching is by groupID and only joinStatus is copied. showResults runs even
        // when nothing matches, handing the same list back to the adapter.
        if (group != null && group.group != null) {
            final ArrayList<SearchGroup> groups = adapter.getGroups();
            int position = -1;
            if (groups != null) {
                for (int i = 0; i < groups.size(); i++) {
                    if (groups.get(i).group.groupID.equals(group.group.groupID)) {
                        position = i;
                        break;
                    }
                }
            }
            if (position != -1) {
                groups.get(position).joinStatus = group.joinStatus;
            }
            showResults(groups);
        }
    }

    /**
     * Static accessor that lets other classes reach the GroupController stored in onCreate.
     */
    public static GroupController getGroupManager(GroupSearchResultActivity activity) {
        return activity.groupManager;
    }
}

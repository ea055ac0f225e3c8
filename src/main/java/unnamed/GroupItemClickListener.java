/*
 * Opens the ranking screen for a tapped group, passing its ID and name as the GROUP_ID and
 * GROUP_NAME extras.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garvitor.ibody.ui.activity.group.GroupRankingActivity;

final class GroupItemClickListener implements View.OnClickListener {
    final GroupListCursorAdapter adapter;

    /**
     * Both values come from the cursor row when bindView runs.
     */
    private final String groupId;

    private final String groupName;

    GroupItemClickListener(GroupListCursorAdapter adapter, String str, String str2) {
        this.adapter = adapter;
        this.groupId = str;
        this.groupName = str2;
    }

    @Override
    public final void onClick(View view) {
        new StringBuilder("The cliked group id = ").append(this.groupId).toString();
        Intent intent = new Intent();
        intent.putExtra("GROUP_ID", this.groupId);
        intent.putExtra("GROUP_NAME", this.groupName);
        // The adapter's context is cast to Activity to start the screen, so the adapter must be
        // built with an activity context.
        intent.setClass(this.adapter.context, GroupRankingActivity.class);
        ((Activity) this.adapter.context).startActivity(intent);
    }
}

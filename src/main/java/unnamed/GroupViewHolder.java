/*
 * Holds one group-list row's header and name views, cached in the view tag by
 * GroupListAdapter.getView.
 */
package unnamed;

import android.widget.TextView;

import com.garvitor.ibody.widget.roundedimage.CustomGroupHeaderView;

final class GroupViewHolder {
    final GroupListAdapter adapter;

    CustomGroupHeaderView headerView;
    TextView nameText;

    GroupViewHolder(GroupListAdapter adapter) {
        this.adapter = adapter;
    }
}

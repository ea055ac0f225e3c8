/*
 * Holds one group-list row's views, stored as the view tag by newView and read back in bindView.
 */
package unnamed;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvitor.ibody.widget.roundedimage.CustomGroupHeaderView;

final class GroupListItemHolder {
    LinearLayout bottomLine;
    CustomGroupHeaderView headerView;
    TextView detailsView;
    LinearLayout topLine;
    TextView titleView;

    GroupListItemHolder() {
    }
}

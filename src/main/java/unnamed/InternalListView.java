package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.garvitor.ibody.widget.pulltorefresh.PullToRefreshListView;

/**
 * The ListView inside a PullToRefreshListView. When the in-list loading layouts are on, the
 * footer copy is added as the list's last row with the first adapter, since older platforms
 * accept footers only before setAdapter.
 */
public class InternalListView extends ListView {
    private final PullToRefreshListView owner;
    private boolean footerAdded;

    public InternalListView(PullToRefreshListView owner, Context context, AttributeSet attrs) {
        super(context, attrs);
        this.owner = owner;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        FrameLayout footer = PullToRefreshListView.getFooterContainer(owner);
        if (footer != null && !footerAdded) {
            addFooterView(footer, null, false);
            footerAdded = true;
        }
        super.setAdapter(adapter);
    }
}

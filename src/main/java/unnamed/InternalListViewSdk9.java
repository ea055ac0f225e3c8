package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.garvitor.ibody.widget.pulltorefresh.PullToRefreshListView;

/**
 * The list for platforms with over-scroll (API 9+): the platform's over-scroll glow is turned
 * off, because pulling past the edge is what uncovers the loading layouts.
 */
public class InternalListViewSdk9 extends InternalListView {

    public InternalListViewSdk9(PullToRefreshListView owner, Context context, AttributeSet attrs) {
        super(owner, context, attrs);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }
}

package unnamed;

import android.view.View;

import com.garvitor.ibody.widget.pulltorefresh.PullToRefreshBase;

/**
 * Called when the user has pulled a PullToRefresh view far enough and let go. The refresh ends
 * when the owner calls the view's onRefreshComplete().
 */
public interface OnRefreshListener<V extends View> {
    void onRefresh(PullToRefreshBase<V> refreshView);
}

package unnamed;

/**
 * What a screen hands to its PullToRefresh list with setCallback. A callback that is also an
 * AbsListView.OnScrollListener receives the list's scroll events.
 */
public interface ListCallback {
}

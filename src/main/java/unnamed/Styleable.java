package unnamed;

import com.garvitor.ibody.R;

/**
 * The attribute sets the app's custom views read (res/values/attrs.xml).
 */
public final class Styleable {
    /** RoundImageView: 0 border width, 1 outer ring colour, 2 inner ring colour. */
    public static final int[] roundedimageview = R.styleable.roundedimageview;

    /**
     * PullToRefresh views; the indices are PullToRefreshBase.ATTR_*, then 13 scrolling while
     * refreshing and 14 the list's in-list loading layouts.
     */
    public static final int[] PullToRefresh = R.styleable.PullToRefresh;

    private Styleable() {
    }
}

/*
 * Lays out a refreshable child with a loading layout above and below it, and turns vertical drags
 * into scrolling of the whole group so one of those layouts comes into view. Touch handling uses
 * readyForPull and the subclass's readiness tests to decide which edge is pulled and stores that
 * in currentMode. Each move then scrolls by the drag divided by friction and switches state
 * between PULL_TO_REFRESH and RELEASE_TO_REFRESH. On release the state becomes REFRESHING, whose
 * smooth scroll ends by calling the listener, or RESET; onRefreshComplete later resets and scrolls
 * home.
 */
package com.garvitor.ibody.widget.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.garvitor.ibody.R;

import unnamed.LoadingLayout;
import unnamed.LoadingLayoutProxy;
import unnamed.OnRefreshListener;
import unnamed.Styleable;

/**
 * A view that refreshes its content when pulled past its edge: the refreshable view fills this
 * layout, the header sits above it and the footer below, and a pull scrolls the whole layout to
 * uncover them. Released past the header's height, it turns to refreshing and calls the
 * OnRefreshListener; the owner ends the refresh with onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends ViewGroup {

    /** Which edges can be pulled. */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        public boolean showHeaderLoadingLayout() {
            // MANUAL_REFRESH_ONLY keeps both loading layouts shown even though permitsPull refuses
            // it for drags.
            return this == PULL_FROM_START || this == BOTH || this == MANUAL_REFRESH_ONLY;
        }

        public boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
        }

        boolean permitsPull() {
            // DISABLED and MANUAL_REFRESH_ONLY reject every touch pull; readyForPull checks this
            // before anything else.
            return this == PULL_FROM_START || this == PULL_FROM_END || this == BOTH;
        }
    }

    /** How the loading layouts move: their arrow turns over when a release would refresh. */
    public enum AnimationStyle {
        ROTATE
    }

    public enum Orientation {
        VERTICAL
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING
    }

    /** Called when a smooth scroll has reached its target. */
    public interface OnSmoothScrollFinishedListener {
        void onSmoothScrollFinished();
    }

    /* Indices into Styleable.PullToRefresh. */
    public static final int ATTR_REFRESHABLE_VIEW_BACKGROUND = 0;
    public static final int ATTR_HEADER_BACKGROUND = 1;
    public static final int ATTR_HEADER_TEXT_COLOR = 2;
    public static final int ATTR_HEADER_SUB_TEXT_COLOR = 3;
    public static final int ATTR_MODE = 4;
    public static final int ATTR_DRAWABLE = 5;
    public static final int ATTR_DRAWABLE_START = 6;
    public static final int ATTR_DRAWABLE_END = 7;
    public static final int ATTR_FRICTION = 8;
    public static final int ATTR_HEADER_TEXT_APPEARANCE = 9;
    public static final int ATTR_SUB_HEADER_TEXT_APPEARANCE = 10;
    public static final int ATTR_ANIMATION_STYLE = 11;
    public static final int ATTR_SHOW_VIEW_WHILE_REFRESHING = 12;
    public static final int ATTR_SCROLLING_WHILE_REFRESHING = 13;

    /**
     * Every smoothScrollTo animation lasts this long, whatever the distance.
     */
    private static final int SMOOTH_SCROLL_MS = 200;

    protected T refreshableView;
    protected boolean showViewWhileRefreshing = true;
    protected Mode mode = Mode.PULL_FROM_START;
    /** The edge of the pull in progress or of the running refresh. */
    protected Mode currentMode = Mode.PULL_FROM_START;
    protected LoadingLayout headerLayout;
    protected LoadingLayout footerLayout;
    /**
     * When false, setHeaderScroll leaves the loading layouts' visibility as it is.
     */
    protected boolean layoutVisibilityChangesEnabled = true;
    protected State state = State.RESET;
    /**
     * When true, touches go to the child during a refresh instead of being consumed here.
     */
    protected boolean scrollingWhileRefreshingEnabled;

    private OnRefreshListener<T> refreshListener;
    private LoadingLayoutProxy labelProxy;
    private AnimationStyle animationStyle = AnimationStyle.ROTATE;
    /**
     * This is drag pixels per scrolled pixel: with 2.0, a 120 px drag scrolls the layout 60 px.
     */
    private float friction = 2.0f;
    private int touchSlop;
    private float downY;
    private float lastY;
    private boolean dragging;
    /**
     * Holds the pending smooth-scroll frame so that a new scroll can cancel it.
     */
    private Runnable scroller;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        super(context);
        this.mode = mode;
        init(context, null);
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
        super(context);
        this.mode = mode;
        this.animationStyle = animStyle;
        init(context, null);
    }

    @SuppressWarnings("unchecked")
    private void init(Context context, AttributeSet attrs) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.PullToRefresh);
        if (a.hasValue(ATTR_MODE)) {
            // The stored integer indexes Mode's declared order, so 1 means PULL_FROM_START;
            // reordering the enum changes what existing layout attributes select.
            mode = Mode.values()[a.getInteger(ATTR_MODE, 1)];
        }
        if (a.hasValue(ATTR_ANIMATION_STYLE)) {
            animationStyle = AnimationStyle.values()[a.getInteger(ATTR_ANIMATION_STYLE, 0)];
        }
        friction = a.getFloat(ATTR_FRICTION, friction);
        showViewWhileRefreshing = a.getBoolean(ATTR_SHOW_VIEW_WHILE_REFRESHING, true);
        scrollingWhileRefreshingEnabled = a.getBoolean(ATTR_SCROLLING_WHILE_REFRESHING, false);

        // The child is added first, so it lies beneath the header and footer, which are added
        // after it.
        refreshableView = (T) createListView(context, attrs);
        Drawable background = a.getDrawable(ATTR_REFRESHABLE_VIEW_BACKGROUND);
        if (background != null) {
            refreshableView.setBackgroundDrawable(background);
        }
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        headerLayout = createLoadingLayout(context, Mode.PULL_FROM_START, a);
        footerLayout = createLoadingLayout(context, Mode.PULL_FROM_END, a);
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Must run before recycle, because the TypedArray cannot be read afterwards.
        handleStyledAttributes(a);
        a.recycle();
        // The proxy takes only the layouts that the current mode shows, so it can be built only
        // after both layouts exist.
        labelProxy = createLoadingLayoutProxy(true, true);
        // BOTH is not a single edge, so pulls start by assuming the top until readyForPull picks
        // an edge.
        currentMode = mode != Mode.BOTH ? mode : Mode.PULL_FROM_START;
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        refreshListener = listener;
    }

    public final boolean isRefreshing() {
        return state == State.REFRESHING || state == State.MANUAL_REFRESHING;
    }

    /**
     * Ends the refresh: the header scrolls away and shows the time of this refresh.
     */
    public final void onRefreshComplete() {
        // Does nothing unless a refresh is running, so a second call is ignored.
        if (isRefreshing()) {
            // Every layout in the proxy gets the current time, formatted by the device's 12- or
            // 24-hour setting.
            labelProxy.setLastUpdatedLabel(getContext().getString(R.string.common_ptr_updated,
                    DateFormat.getTimeFormat(getContext()).format(new java.util.Date())));
            setState(State.RESET);
        }
    }

    /** The scrolling direction; only vertical lists exist here. */
    public abstract Orientation getOrientation();

    /** Makes the view that is refreshed (called once, from the constructor). */
    protected abstract View createListView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its first item at the top edge. */
    protected abstract boolean isReadyForPullStart();

    /** True when the refreshable view shows its last item at the bottom edge. */
    protected abstract boolean isReadyForPullEnd();

    /**
     * Reads the subclass's own attributes; the TypedArray is Styleable.PullToRefresh.
     */
    protected void handleStyledAttributes(TypedArray a) {
    }

    protected LoadingLayout createLoadingLayout(Context context, Mode mode, TypedArray a) {
        // Starts invisible; setHeaderScroll shows it once the group is scrolled toward it.
        LoadingLayout layout = new LoadingLayout(context, mode, a);
        layout.setVisibility(View.INVISIBLE);
        return layout;
    }

    protected LoadingLayoutProxy createLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        LoadingLayoutProxy proxy = new LoadingLayoutProxy();
        if (includeStart && mode.showHeaderLoadingLayout()) {
            proxy.addLayout(headerLayout);
        }
        if (includeEnd && mode.showFooterLoadingLayout()) {
            proxy.addLayout(footerLayout);
        }
        return proxy;
    }

    /**
     * Shows the refreshing state and calls the listener: after the smooth scroll that keeps the
     * loading layout in view, or at once when smoothScroll is false (the caller scrolls).
     */
    protected void updateUiForRefreshing(boolean smoothScroll) {
        if (mode.showHeaderLoadingLayout()) {
            headerLayout.refreshing();
        }
        if (mode.showFooterLoadingLayout()) {
            footerLayout.refreshing();
        }
        if (!smoothScroll) {
            callRefreshListener();
            return;
        }
        OnSmoothScrollFinishedListener done = new OnSmoothScrollFinishedListener() {
            @Override
            public void onSmoothScrollFinished() {
                callRefreshListener();
            }
        };
        if (showViewWhileRefreshing) {
            // Scrolls so that exactly the pulled layout's content shows: negative for the header
            // above, positive for the footer below. For example, a header with 80 px of content
            // gives -80.
            smoothScrollTo(currentMode == Mode.PULL_FROM_END ? footerLayout.getContentSize()
                    : -headerLayout.getContentSize(), done);
        } else {
            // With the loading view hidden, the group scrolls home, and the listener still runs
            // when that scroll ends.
            smoothScrollTo(0, done);
        }
    }

    /**
     * Back to the idle state: labels reset and the layout scrolled home.
     */
    protected void onReset() {
        // Clears any drag in progress, so the next touch has to pass the slop test again.
        dragging = false;
        layoutVisibilityChangesEnabled = true;
        headerLayout.reset();
        footerLayout.reset();
        smoothScrollTo(0, null);
    }

    /**
     * Scrolls the layout so that value pixels of the header (negative) or footer (positive)
     * show.
     */
    protected final void setHeaderScroll(int value) {
        // Scroll is limited to one view height in either direction. The 1 keeps the range
        // non-empty before layout, when the height is still 0.
        int max = Math.max(getHeight(), 1);
        value = Math.max(-max, Math.min(max, value));
        if (layoutVisibilityChangesEnabled) {
            // Only the layout on the side being uncovered is visible; at 0 both are hidden.
            headerLayout.setVisibility(value < 0 ? View.VISIBLE : View.INVISIBLE);
            footerLayout.setVisibility(value > 0 ? View.VISIBLE : View.INVISIBLE);
        }
        scrollTo(0, value);
    }

    protected final void smoothScrollTo(final int target, final OnSmoothScrollFinishedListener listener) {
        // A new scroll cancels the old scroll's pending frame, and the old listener then never
        // runs.
        if (scroller != null) {
            removeCallbacks(scroller);
        }
        final int start = getScrollY();
        final long startTime = SystemClock.uptimeMillis();
        scroller = new Runnable() {
            @Override
            public void run() {
                // Progress is linear from 0 to 1 over 200 ms. For example, 50 ms into a scroll
                // from 0 to -80 gives t = 0.25 and a scroll of -20.
                float t = Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (float) SMOOTH_SCROLL_MS);
                setHeaderScroll(Math.round(start + (target - start) * t));
                if (t < 1f) {
                    // Schedules the next frame about 16 ms later, roughly once per frame on a 60
                    // Hz display.
                    postDelayed(this, 16);
                } else {
                    // Cleared so that the next smoothScrollTo finds nothing to cancel.
                    scroller = null;
                    if (listener != null) {
                        listener.onSmoothScrollFinished();
                    }
                }
            }
        };
        post(scroller);
    }

    private void setState(State newState) {
        // state is set before the side effects, so onReset and updateUiForRefreshing already see
        // the new state.
        state = newState;
        switch (newState) {
            case RESET:
                onReset();
                break;
            case PULL_TO_REFRESH:
                (currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout).pullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                (currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout).releaseToRefresh();
                break;
            case REFRESHING:
            case MANUAL_REFRESHING:
                updateUiForRefreshing(true);
                break;
        }
    }

    private void callRefreshListener() {
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private boolean readyForPull() {
        if (!mode.permitsPull()) {
            return false;
        }
        // The top edge wins when both edges are ready, for example for a short list in BOTH mode.
        // onInterceptTouchEvent may then switch to the bottom edge for an upward drag.
        if (mode != Mode.PULL_FROM_END && isReadyForPullStart()) {
            currentMode = Mode.PULL_FROM_START;
            return true;
        }
        if (mode != Mode.PULL_FROM_START && isReadyForPullEnd()) {
            currentMode = Mode.PULL_FROM_END;
            return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With scrolling allowed during a refresh, every touch goes straight to the child.
        if (isRefreshing() && scrollingWhileRefreshingEnabled) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isRefreshing()) {
                    // During a refresh without scrolling, moves are taken from the child.
                    return true;
                }
                float dy = event.getY() - downY;
                // A move counts only once it has travelled past the system touch slop from the
                // down point.
                if (Math.abs(dy) > touchSlop && readyForPull()) {
                    if (dy < 0 && mode == Mode.BOTH && isReadyForPullEnd()) {
                        currentMode = Mode.PULL_FROM_END;
                    }
                    // The drag direction must match the edge: downward (dy > 0) for the top,
                    // upward for the bottom. Otherwise the child keeps the gesture.
                    if ((dy > 0) == (currentMode == Mode.PULL_FROM_START)) {
                        lastY = event.getY();
                        dragging = true;
                    }
                }
                break;
            default:
                break;
        }
        // Once this returns true, the rest of the gesture comes to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isRefreshing() && !scrollingWhileRefreshingEnabled) {
            // Consumed so that the child's content stays still during a refresh.
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                // Claims the gesture only when an edge can be pulled, for example a touch on an
                // empty area while the list is at its top.
                return readyForPull();
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    // Until the slop and direction test passes, the intercept logic decides; it
                    // returns true once dragging starts.
                    return onInterceptTouchEvent(event);
                }
                lastY = event.getY();
                // Measured from downY rather than the previous move, so the scroll follows the
                // total drag. For example, a 150 px drag downward with friction 2 gives -75.
                int value = Math.round((downY - lastY) / friction);
                // A drag back past the starting point is held at 0 instead of uncovering the
                // opposite edge.
                value = currentMode == Mode.PULL_FROM_START ? Math.min(value, 0) : Math.max(value, 0);
                setHeaderScroll(value);
                LoadingLayout layout = currentMode == Mode.PULL_FROM_START ? headerLayout : footerLayout;
                // A pull at or past the layout's content size arms the refresh. With an 80 px
                // header, -80 gives RELEASE_TO_REFRESH and -79 gives PULL_TO_REFRESH. The value !=
                // 0 check stops a zero-height layout from arming at rest.
                State next = Math.abs(value) >= layout.getContentSize() && value != 0
                        ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
                if (next != state) {
                    setState(next);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                // Without a listener nothing would answer the refresh, so the layout resets
                // instead.
                setState(state == State.RELEASE_TO_REFRESH && refreshListener != null ? State.REFRESHING : State.RESET);
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        refreshableView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // The loading layouts take the full width and their own natural height.
        headerLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), unspecified);
        footerLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), unspecified);
        setMeasuredDimension(width, height);
    }

    /**
     * The refreshable view fills the layout; the header lies just above it and the footer just
     * below, both out of sight until the layout is scrolled.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        refreshableView.layout(0, 0, width, height);
        // A header 80 px tall spans -80 to 0, so a scroll of -80 brings it fully into view.
        headerLayout.layout(0, -headerLayout.getMeasuredHeight(), width, 0);
        footerLayout.layout(0, height, width, height + footerLayout.getMeasuredHeight());
    }
}

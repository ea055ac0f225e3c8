/*
 * Extends a pull-to-refresh adapter-view base for a vertical ListView. It can add a second pair of
 * loading indicators inside the list: a header row added to the ListView, and a footer held in a
 * separate container. When a refresh starts and the list has rows, updateUiForRefreshing hides the
 * outer header or footer indicator, shows the in-list one and shifts the scroll so the switch is
 * animated. onReset undoes this swap before handing back to the base class. The in-list indicators
 * exist only after handleStyledAttributes has run with the enabled flag on, and the mode is sorted
 * into a footer branch or a header branch through the cached table from getModeOrdinalMap.
 */
package com.garvitor.ibody.widget.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import unnamed.InternalListView;
import unnamed.InternalListViewSdk9;
import unnamed.LoadingLayout;
import unnamed.LoadingLayoutProxy;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    private LoadingLayout headerLoadingLayout;
    private LoadingLayout footerLoadingLayout;
    private FrameLayout footerContainer;
    private boolean loadingLayoutEnabled;

    /**
     * Returns the footer container that handleStyledAttributes builds but does not add to the
     * list; it stays null while in-list loading layouts are disabled.
     */
    public static FrameLayout getFooterContainer(PullToRefreshListView view)
    {
		return view.footerContainer;
    }

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshListView(Context context, Mode mode) {
		super(context, mode);
	}

	public PullToRefreshListView(Context context, Mode mode, AnimationStyle animStyle) {
		super(context, mode, animStyle);
	}

	@Override
	public final Orientation getOrientation() {
		return Orientation.VERTICAL;
	}
	
	@Override
	protected final void updateUiForRefreshing(boolean smoothScroll) {
		final ListAdapter adapter = ((ListView) refreshableView).getAdapter();

		// Falls back to the base behaviour, which uses the outer indicator, when in-list
		// indicators are off, showing them while refreshing is off, or the list has no adapter or
		// no rows.
		if (!loadingLayoutEnabled || !showViewWhileRefreshing || adapter == null || adapter.isEmpty()) {
			super.updateUiForRefreshing(smoothScroll);
			return;
		}

		// Passes false so the base class does not animate; when smoothScroll is set, this method
		// does its own scroll further down.
		super.updateUiForRefreshing(false);
		
		final LoadingLayout originalLoadingLayout, listViewLoadingLayout, oppositeListViewLoadingLayout;
		final int selection, scrollToY;

		// Table values 3 and 5 stand for PULL_FROM_END and MANUAL_REFRESH_ONLY, so those modes use
		// the footer; PULL_FROM_START, BOTH, DISABLED and any unmapped mode (value 0) fall to the
		// header branch.
		switch (getModeOrdinalMap()[currentMode.ordinal()]) {
			case 5:
			case 3:
				originalLoadingLayout = this.footerLayout;
				listViewLoadingLayout = this.footerLoadingLayout;
				oppositeListViewLoadingLayout = this.headerLoadingLayout;
				selection = ((ListView) refreshableView).getCount() - 1;
				// Offsets the current scroll by the outer footer's height: a scroll of 0 with a
				// height of 80 gives -80, while the header branch adds and gives 80.
				scrollToY = getScrollY() - this.footerLayout.getContentSize();
				break;
			case 1:
			case 2:
			case 4:
			default:
				originalLoadingLayout = this.headerLayout;
				listViewLoadingLayout = this.headerLoadingLayout;
				oppositeListViewLoadingLayout = this.footerLoadingLayout;
				selection = 0;
				scrollToY = getScrollY() + this.headerLayout.getContentSize();
				break;
		}

		// The outer indicator is reset and its views are hidden, so only the in-list indicator
		// shows the refresh.
		originalLoadingLayout.reset();

		originalLoadingLayout.hideAllViews();
		
		oppositeListViewLoadingLayout.setVisibility(View.GONE);
		listViewLoadingLayout.setVisibility(View.VISIBLE);
		listViewLoadingLayout.refreshing();

		if (smoothScroll) {
			layoutVisibilityChangesEnabled = false;
			// Jumps the outer scroll by the indicator height and selects the edge row, then
			// animates back to 0 from that offset.
			setHeaderScroll(scrollToY);
			((ListView) refreshableView).setSelection(selection);
			super.smoothScrollTo(0, null);
		}
	}

	@Override
	protected final void onReset() {
		// With in-list indicators off there is no swap to undo.
		if (!loadingLayoutEnabled) {
			super.onReset();
			return;
		}

		final LoadingLayout originalLoadingLayout, listViewLoadingLayout;
		final int scrollToHeight, selectionToGoTo;
		final boolean scrollLvToEdge, loadingLayoutToGoToVisible;

		switch (getModeOrdinalMap()[currentMode.ordinal()]) {
			case 5:
			case 3:
				originalLoadingLayout = this.footerLayout;
				listViewLoadingLayout = this.footerLoadingLayout;
				selectionToGoTo = ((ListView) refreshableView).getCount() - 1;
				scrollToHeight = this.footerLayout.getContentSize();
				// True when the last visible row is within one row of the last item; with 50 rows
				// (last index 49), positions 48 to 50 qualify.
				scrollLvToEdge = Math.abs(((ListView) refreshableView)
						.getLastVisiblePosition()
						- selectionToGoTo) <= 1;
				break;
			case 1:
			case 2:
			case 4:
			default:
				originalLoadingLayout = this.headerLayout;
				listViewLoadingLayout = headerLoadingLayout;
				selectionToGoTo = 0;
				// Negative for the header, mirroring the positive footer offset.
				scrollToHeight = -this.headerLayout.getContentSize();
				scrollLvToEdge = Math.abs(((ListView) refreshableView)
						.getFirstVisiblePosition()) <= 1;
				break;
		}

		// The in-list indicator is VISIBLE only if updateUiForRefreshing switched to it, so this
		// check decides whether there is anything to restore.
		loadingLayoutToGoToVisible = listViewLoadingLayout.getVisibility() == View.VISIBLE;
		if (loadingLayoutToGoToVisible) {
			originalLoadingLayout.showInvisibleViews();
			listViewLoadingLayout.setVisibility(View.GONE);

			// Only when the list is still at the matching edge and the refresh was not started
			// manually is the edge row reselected and the outer scroll set to the indicator
			// height, before super.onReset runs.
			if (scrollLvToEdge 
					&& state != State.MANUAL_REFRESHING) {
				((ListView) refreshableView)
						.setSelection(selectionToGoTo);
				setHeaderScroll(scrollToHeight);
			}
		}

		super.onReset();
	}
	
	@Override
	protected final LoadingLayoutProxy createLoadingLayoutProxy(
			final boolean includeStart, final boolean includeEnd) {
		LoadingLayoutProxy proxy = super.createLoadingLayoutProxy(includeStart, includeEnd);
		// Adds the in-list indicators to the base proxy so calls made through it update them along
		// with the outer ones, each only on the sides the current mode shows.
		if (loadingLayoutEnabled) {
			final Mode mode = this.mode;

			if (includeStart && mode.showHeaderLoadingLayout()) {
				proxy.addLayout(headerLoadingLayout);
			}
			if (includeEnd && mode.showFooterLoadingLayout()) {
				proxy.addLayout(footerLoadingLayout);
			}
		}

		return proxy;
	}
	
	@Override
	protected final View createListView(Context context, AttributeSet attrs) {
		ListView lv;

		// API level 9 and up gets the InternalListViewSdk9 variant; lower levels get
		// InternalListView.
		if (Build.VERSION.SDK_INT >= 9) {
			lv = new InternalListViewSdk9(this, context, attrs);
		} else {
			lv = new InternalListView(this, context, attrs);
		}

		lv.setId(android.R.id.list);
		return lv;
	}
	
	@Override
	protected final void handleStyledAttributes(TypedArray a) {
		super.handleStyledAttributes(a);

		// Styled index 14 turns the in-list indicators on and defaults to true when it is absent.
		loadingLayoutEnabled = a.getBoolean(14, true);

		if (loadingLayoutEnabled) {
			final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, 
					FrameLayout.LayoutParams.WRAP_CONTENT,
					Gravity.CENTER_HORIZONTAL);	

			final FrameLayout headerContainer = new FrameLayout(getContext());
			headerLoadingLayout = createLoadingLayout(getContext(), Mode.PULL_FROM_START, a);
			// Both indicators start GONE and become visible only during a refresh.
			headerLoadingLayout.setVisibility(View.GONE);
			// The header indicator is wrapped in a FrameLayout, which is then added as a
			// non-selectable list header with no data object.
			headerContainer.addView(headerLoadingLayout, lp);
			((ListView) refreshableView).addHeaderView(headerContainer, null, false);

			footerContainer = new FrameLayout(getContext());
			footerLoadingLayout = createLoadingLayout(getContext(), Mode.PULL_FROM_END, a);
			footerLoadingLayout.setVisibility(View.GONE);
			footerContainer.addView(footerLoadingLayout, lp);

			// When index 13 has no value, scrolling while refreshing is switched on by default.
			if (!a.hasValue(13)) {
				scrollingWhileRefreshingEnabled = true;
			}
		}
	}
	
	private static int[] modeOrdinalMap;
	
	// Lazily built lookup from Mode ordinal to switch case index
	private static  int[] getModeOrdinalMap()
	{
		// Reads the static field once; if two first calls race, each builds a table with the same
		// contents.
		final int[] tmp = modeOrdinalMap;
		if (tmp == null)
		{
			final int[] array = new int[Mode.values().length];
			try
			{
				// Each entry has its own try, so a constant missing at run time throws a
				// NoSuchFieldError that is swallowed; its slot stays 0 and that mode takes the
				// default branch.
				array[Mode.BOTH.ordinal()] = 4;
			}
			catch(NoSuchFieldError ignored)
			{
			}
			try
			{
				array[Mode.DISABLED.ordinal()] = 1;
			}
			catch(NoSuchFieldError ignored)
			{
			}
			try
			{
				array[Mode.MANUAL_REFRESH_ONLY.ordinal()] = 5;
			}
			catch(NoSuchFieldError ignored)
			{
			}
			try
			{
				array[Mode.PULL_FROM_END.ordinal()] = 3;
			}
			catch(NoSuchFieldError ignored)
			{
			}
			try
			{
				array[Mode.PULL_FROM_START.ordinal()] = 2;
			}
			catch(NoSuchFieldError ignored)
			{
			}
			// Cached for every later call.
			modeOrdinalMap = array;
			return array;
		}
		return tmp;
	}
}

/*
 * Keeps the main screen's center ViewPager showing a sliding window of dated pages. The dates,
 * pageViews and pages lists run in parallel, with a loading placeholder at each end and seven real
 * days per built range in between. initPages and buildPageRange fill the lists, and refreshPages
 * pushes them into pagerAdapter and reselects currentIndex. The date title bar in pagerManager is
 * fed the same days, and extra ranges and delayed UI work arrive as messages on handler. The
 * viewPager, pagerAdapter, pageChangeListener, contentView and centerLoader fields are assigned
 * from outside and must be set before showDate, setPageType, refreshPages or showLoading run.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.garvitor.ibody.R;
import com.garvitor.ibody.model.sync.SynResultMetaData;
import com.garvitor.ibody.ui.activity.main.MainViewPageChangeListener;
import com.garvitor.ibody.ui.adapter.main.MainViewPagerAdapter;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * main page 中间的viewPager
 * 
 */
public final class MainCenterPager {

	/**
	 * Parallel lists: index i of dates, pageViews and pages describes the same page, and
	 * refreshPages hands all three to the adapter together.
	 */
	public ArrayList<String> dates = new ArrayList<String>();
	public ArrayList<View> pageViews = new ArrayList<View>();
	public ArrayList<LoadingView> pages = new ArrayList<LoadingView>();
	/**
	 * Built in the field initializer, so its messages run on the looper of the thread that
	 * constructs this object.
	 */
	public Handler handler = new MainPagerHandler(this);

	private LayoutInflater inflater;
	public Activity activity;
	public View contentView;
	public MainViewPageChangeListener pageChangeListener;
	public DateTitleBarController pagerManager;
	public ViewPager viewPager;
	public MainViewPagerAdapter pagerAdapter;
	public ProgressLayout centerLoader;

	// 当前类型 0 运动, 1 睡眠, 2 心率
	int pageType = 0;

	/**
	 * Pager position that refreshPages selects; -1 until showDate or the handler sets it.
	 */
	int currentIndex = -1;

	public MainCenterPager(Activity activity) {
		this.activity = activity;
		inflater = this.activity.getLayoutInflater();
		pagerManager = new DateTitleBarController(this.activity);
		String today = DateUtils.getDateFormat().format(
				Calendar.getInstance().getTime());
		// Only fills the lists; nothing is bound to a pager here, since viewPager has not been
		// assigned yet.
		initPages(today);
	}

	public final String getCurrentDate() {
		// Reads the label of the adapter's page at the current pager position, so it reflects the
		// lists last passed in by refreshPages.
		return ((LoadingView) pagerAdapter.getPages().get(viewPager.getCurrentItem())).getLabel();
	}

	/**
	 * 通过时间初始化pages
	 * 
	 * @param date
	 */
	final private void initPages(String date) {
		dates.clear();
		pageViews.clear();
		pages.clear();
		// For date D the backward range is D-6..D and the returned value is D-7, which becomes the
		// leading placeholder; second is D+1, the trailing one, giving nine entries in all.
		String first = buildPageRange(date, false);
		String second = DateUtils.getNextDay(date);
		dates.add(0, first);
		dates.add(second);
		RelativeLayout temp = (RelativeLayout) inflater.inflate(
				R.layout.layout_main_center_loading, null, false);
		temp.setTag(first);
		ProgressLayout loader1 = new ProgressLayout(temp, this.activity,
				first).startAnimation();
		pageViews.add(0, temp);
		pages.add(0, loader1);
		temp = (RelativeLayout) inflater.inflate(
				R.layout.layout_main_center_loading, null, false);
		temp.setTag(second);
		loader1 = new ProgressLayout(temp, this.activity,
				second).startAnimation();
		pageViews.add(temp);
		pages.add(loader1);
	}

	/**
	 * 根据日期构建7日PageRange
	 * 
	 * @param date
	 *            起始日期
	 * @param isNext
	 *            true 为下一页 false 为上一页
	 */
	final String buildPageRange(String date, boolean isNext) {
		ArrayList<String> days = new ArrayList<String>();
		ArrayList<View> views = new ArrayList<View>();
		ArrayList<LoadingView> tempPages = new ArrayList<LoadingView>();
		RelativeLayout pageView = null;
		LoadingView page = null;
		// Forward ranges list date..date+6 in order, and backward ranges prepend so the list still
		// ends up oldest first; in both cases date ends one day past the range and is what gets
		// returned.
		for (int i = 0; i < 7; i++) {
			if (isNext) {
				days.add(date);
				date = DateUtils.getNextDay(date);
			} else {
				days.add(0, date);
				date = DateUtils.getPreviousDay(date);
			}
		}

		for (String day : days) {
			// pageType picks both the layout and the page class: 0 sport, 1 sleep, 2 heart.
			if (this.pageType == 0) {
				pageView = (RelativeLayout) inflater.inflate(
						R.layout.layout_main_center_sport, null, false);
				page = new SportPage(pageView, this.activity, day);
			} else if (this.pageType == 1) {
				pageView = (RelativeLayout) inflater.inflate(
						R.layout.layout_main_center_sleep, null, false);
				page = new SleepStatsView(pageView, this.activity, day,
						false);
			} else if (this.pageType == 2) {
				pageView = (RelativeLayout) inflater.inflate(
						R.layout.layout_main_center_heart, null, false);
				page = new HeartViewBuilder(pageView, this.activity, day);
			}
			pageView.setTag(day);
			views.add(pageView);
			tempPages.add(page);
		}

		// Backward ranges go at index 1, right after the leading placeholder (index 0 while the
		// lists are empty); forward ranges go at size-1, before the trailing placeholder, when
		// more than two entries exist (otherwise at 0).
		int index = 0;
		if (isNext) {
			if (dates.size() > 2) {
				index = dates.size() - 1;
			}
		} else {
			if (dates.size() > 0) {
				index = 1;
			}
		}
		dates.addAll(index, days);
		pageViews.addAll(index, views);
		pages.addAll(index, tempPages);
		pagerManager.addDates(days, isNext, false);
		return date;
	}

	/**
	 * 改变页面类型
	 * 
	 * @param date
	 * @param pageType
	 */
	public final void setPageType(String date, int pageType) {
		// Hides the pager behind the loader, rebuilds every page for the new type around date,
		// then hides the loader 500 ms later through MSG_LOADING_DISMISS.
		showLoading(true);
		this.pageType = pageType;
		showDate(date);
		handler.sendEmptyMessageDelayed(MainCenterPager.MSG_LOADING_DISMISS, 500);
	}

	/**
	 * 根据时间跳转页
	 * 
	 * @param date
	 */
	public final void showDate(String date) {
		initPages(date);
		// With nine entries this is index 7, the requested date itself; refreshPages moves the
		// pager there before the listener is told.
		currentIndex = pageViews.size() - 2;
		refreshPages();
		pageChangeListener.onPageSelected(viewPager.getCurrentItem());

		ArrayList<String> items = new ArrayList<String>();
		items.addAll(dates);
		// The title bar gets the dates without the two placeholders, e.g. the seven days D-6..D,
		// and is then pointed at its last title.
		if (items.size() > 0) {
			items.remove(0);
		}
		if (items.size() > 0) {
			items.remove(items.size() - 1);
		}
		pagerManager.addDates(items, false, true);
		pagerManager.currentIndex = (pagerManager.titleViews.size() - 1);
		pagerManager.refresh();
	}

	/**
	 * 更新pageView
	 */
	public final void refreshPages() {
		// Old child views are removed before the adapter receives the new lists, then the pager
		// jumps to currentIndex without animation.
		viewPager.removeAllViews();
		pagerAdapter.setViews(pageViews);
		pagerAdapter.setPages(pages);
		pagerAdapter.setDates(dates);
		pagerAdapter.notifyDataSetChanged();
		this.selectPage(currentIndex, false);
	}

	/**
	 * Message codes handled by MainPagerHandler.
	 */
	static final int MSG_ADD_PRE_DATES = 0;
	static final int MSG_ADD_NEXT_DATES = 1;
	static final int MSG_PAGE_SELECTED = 2;
	static final int MSG_TITLE_SELECTED = 3;
	static final int MSG_TITLE_PREVIOUS = 4;
	static final int MSG_LOADING_DISMISS = 5;
	final static int MSG_DISMISS_DAY_STEP_SYNING = 6;

	public final void notifySyncResult(String date, boolean dateSync,
			SynResultMetaData decodeData) {
		if (pages == null || pages.size() <= 0) {
			return;
		}

		int needSysnIndex = -1;
		// When one day is syncing, the page whose label equals date gets a spinner and is left out
		// of the refresh list.
		if (dateSync) {// 正在同步某一天
			for (int i = 0; i < pages.size(); i++) {
				LoadingView tag = pages.get(i);
				String pageDate = tag.getLabel();
				if (date.equals(pageDate)) {
					needSysnIndex = i;
					break;
				}
			}
		}

		if (needSysnIndex != -1) {
			// 需要一点时间来更新view 先转着
			LoadingView view = pages.get(needSysnIndex);
			view.setIndeterminate(true);
		}

		final ArrayList<Integer> needRefreshIndex = new ArrayList<Integer>();
		for (int index = 0; index < pages.size(); index++) {
			if (index == needSysnIndex) {
				continue;
			}
			// After a non-first sync, only pages whose date appears in updateDateList are listed;
			// on a first sync or with no result, every other page is.
			if (decodeData != null && !decodeData.isFirstSync) {
				// 只刷新有更新数据的日期
				if (decodeData.updateDateList.contains(pages.get(index).getLabel())) {
					needRefreshIndex.add(index);
				}
			} else {
				needRefreshIndex.add(index);
			}
		}

		// The list holds positions in pages at send time; 1500 ms later the handler clears the
		// indeterminate state on each of them.
		handler.sendMessageDelayed(handler.obtainMessage(
				MSG_DISMISS_DAY_STEP_SYNING, needRefreshIndex), 1500);
	}

	/**
	 * 选择页
	 * 
	 * @param index
	 */
	public final void selectPage(int index, boolean animation) {
		// The listener learns the index before the pager moves.
		pageChangeListener.setCurrentPage(index);
		viewPager.setCurrentItem(index, animation);
	}

	/**
	 * 显示/隐藏 加载界面
	 * 
	 * @param show
	 */
	public final void showLoading(boolean show) {
		if (show) {
			viewPager.setVisibility(View.GONE);
			centerLoader.startAnimation();
			contentView.setVisibility(View.VISIBLE);
		} else {
			viewPager.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.GONE);
		}
	}

}

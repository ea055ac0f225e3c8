/*
 * Runs MainCenterPager's queued work on the owner's thread: extending the day range at either end,
 * selecting a page, moving the title bar by one, hiding the loader and clearing sync spinners.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

final class  MainPagerHandler extends Handler {
	final MainCenterPager owner;

	MainPagerHandler(MainCenterPager owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case MainCenterPager.MSG_ADD_PRE_DATES:// 添加前面的
			// The leading placeholder's date, e.g. D-7, starts a backward range D-13..D-7; the
			// returned D-14 becomes the new placeholder date, and index 7 then shows D-7 as a real
			// page.
			String preDay = this.owner.dates.get(0);
			preDay = this.owner.buildPageRange(preDay, false);
			this.owner.dates.set(0, preDay);
			View temp = this.owner.pageViews.get(0);
			temp.setTag(preDay);
			this.owner.currentIndex = 7;
			this.owner.refreshPages();
			this.owner.pagerManager.currentIndex = 6;
			this.owner.pagerManager.refresh();
			break;
		case MainCenterPager.MSG_ADD_NEXT_DATES:// 添加后面的

			// Forward mirror: from placeholder D+1 the range D+1..D+7 is inserted before it and
			// D+8 becomes its date; the current position is kept because pages were added after
			// it, and the title bar moves one step forward.
			String nextDay = this.owner.dates.get(this.owner.dates.size() - 1);
			nextDay = this.owner.buildPageRange(nextDay, true);
			this.owner.dates.set(this.owner.dates.size() - 1, nextDay);
			temp = this.owner.pageViews.get(this.owner.dates.size() - 1);
			temp.setTag(nextDay);
			this.owner.currentIndex = this.owner.viewPager.getCurrentItem();
			this.owner.refreshPages();
			this.owner.pagerManager.currentIndex = (this.owner.pagerManager.viewPager
					.getCurrentItem() + 1);
			this.owner.pagerManager.refresh();
			break;
		case MainCenterPager.MSG_PAGE_SELECTED:// 选择界面
			this.owner.selectPage(msg.arg1, true);
			break;
		case MainCenterPager.MSG_TITLE_SELECTED:// 切换title选中到下一个
			if (this.owner.pagerManager != null) {
				DateTitleBarController pagerManager2 = this.owner.pagerManager;
				pagerManager2.viewPager.setCurrentItem(
						pagerManager2.viewPager.getCurrentItem() + 1, true);
			}
			break;
		case MainCenterPager.MSG_TITLE_PREVIOUS:// 切换title选中到上一个
			if (this.owner.pagerManager != null) {
				DateTitleBarController pagerManager2 = this.owner.pagerManager;
				pagerManager2.viewPager.setCurrentItem(
						pagerManager2.viewPager.getCurrentItem() - 1, true);
			}
			break;
		case MainCenterPager.MSG_LOADING_DISMISS:
			this.owner.showLoading(false);
			break;
		case MainCenterPager.MSG_DISMISS_DAY_STEP_SYNING:
			// The object is the list of positions built by notifySyncResult; each listed page
			// leaves its indeterminate state.
			if (msg.obj == null) {
				return;
			}
			@SuppressWarnings("unchecked")
			ArrayList<Integer> indexs = (ArrayList<Integer>) msg.obj;
			for (int i = 0; i < indexs.size(); i++) {
				LoadingView view = this.owner.pages.get(indexs.get(i));
				view.setIndeterminate(false);
			}
			break;
		}
	}
}

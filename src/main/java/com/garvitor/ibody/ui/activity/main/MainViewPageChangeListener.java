/*
 * Tracks the selected page of the main date pager and turns each selection into handler messages
 * and MessageCenter events. Moving forward to a page whose label date is later than today posts
 * message 2 with the previous index and sends event (0, 6); any other selection posts delayed
 * end-of-list and direction messages. Any nonempty label is then sent as event (0, 4), and the
 * resulting position becomes currentPage.
 */
package com.garvitor.ibody.ui.activity.main;

import android.os.Handler;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;

import com.garvitor.ibody.ui.adapter.main.MainViewPagerAdapter;

import java.util.Calendar;

import unnamed.DateUtils;
import unnamed.LoadingView;
import unnamed.MessageCenter;
import unnamed.ProgressLayout;

public class MainViewPageChangeListener implements OnPageChangeListener {
    private int currentPage;
    private Handler handler;
    private MainViewPagerAdapter pagerAdapter;

    public final void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public MainViewPageChangeListener(Handler handler, MainViewPagerAdapter pagerAdapter) {
        this.handler = handler;
        this.pagerAdapter = pagerAdapter;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Every page must be a LoadingView, or this cast throws.
        String date = ((LoadingView) pagerAdapter.getPages().get(position)).getLabel();
        // 跳转到未来时间不显示当前日期数据
        if (position > currentPage
                && !TextUtils.isEmpty(date)
                && date.compareTo(
                        DateUtils.getDateFormat().format(Calendar.getInstance().getTime())) > 0) {
            // Example: with currentPage 3, selecting page 4 labelled after today posts message 2
            // with arg1 3 and leaves currentPage at 3. String compareTo matches date order only
            // when the format's fields are fixed-width and ordered from largest to smallest.
            position--;
            handler.sendMessage(handler.obtainMessage(2,
                    position, 0));
            MessageCenter.send(0, 6);
        } else {
            // Reaching the first page posts message 0 after 500 ms, and reaching the last page
            // posts message 1. Either page starts its animation if it is a ProgressLayout; with a
            // single page only the first-page branch runs.
            if (position == 0) {
                handler.sendEmptyMessageDelayed(0, 500);
                LoadingView loadingView = (LoadingView) pagerAdapter.getPages().get(0);
                if (loadingView instanceof ProgressLayout) {
                    ((ProgressLayout) loadingView).startAnimation();
                }
            } else if (position == pagerAdapter.getPages().size() - 1) {
                handler.sendEmptyMessageDelayed(1, 500);
                LoadingView loadingView = (LoadingView) pagerAdapter.getPages().get(
                        pagerAdapter.getPages().size() - 1);
                if (loadingView instanceof ProgressLayout) {
                    ((ProgressLayout) loadingView).startAnimation();
                }
            }
            // Direction is sent after 100 ms, 3 for forward and 4 for back; nothing is sent when
            // the position is unchanged.
            if (position > currentPage) {
                handler.sendEmptyMessageDelayed(3, 100);
            } else if (position < currentPage) {
                handler.sendEmptyMessageDelayed(4, 100);
            }
        }
        if (!TextUtils.isEmpty(date)) {
            // 同步主页面标题当前显示日期
            MessageCenter.send(0, 4,
                    date);
        }
        currentPage = position;
    }
}

package com.garvitor.ibody.ui.adapter.main;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.LoadingView;

/**
 * Adapter of the main screen's day pager. views, pages and dates are MainCenterPager's parallel
 * lists: page i shows views[i], whose controller is pages[i] for the day dates[i]. The views are
 * paged as the title pager pages its labels.
 */
public class MainViewPagerAdapter extends TitleViewPagerAdapter {
    private List<LoadingView> pages;

    public MainViewPagerAdapter(ArrayList<LoadingView> pages) {
        super(new ArrayList<View>());
        this.pages = pages;
    }

    public void setPages(ArrayList<LoadingView> pages) {
        this.pages = pages;
    }

    public List<LoadingView> getPages() {
        return pages;
    }
}

package com.garvitor.ibody.ui.adapter.main;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of the main screen's title pager: one date label view per day; views[i] is the title
 * of dates[i].
 */
public class TitleViewPagerAdapter extends PagerAdapter {
    private List<View> views = new ArrayList<View>();
    private List<String> dates = new ArrayList<String>();

    public TitleViewPagerAdapter(ArrayList<View> views) {
        this.views = views;
    }

    public void setViews(ArrayList<View> views) {
        this.views = views;
    }

    public void setDates(ArrayList<String> dates) {
        this.dates = dates;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** Every page is rebuilt after notifyDataSetChanged, since the lists are replaced whole. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}

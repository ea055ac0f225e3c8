package com.garvitor.ibody.ui.activity.main.title;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off. disableTouch works one way only: nothing here sets
 * touchEnabled back to true.
 */
public class TitleViewPager extends ViewPager {

    private boolean touchEnabled = true;

    /**
     * Instantiates a new view pager.
     * 
     * @param context
     *            the context
     * @param attrs
     *            the attrs
     */
    public TitleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Instantiates a new view pager.
     * 
     * @param context
     *            the context
     */
    public TitleViewPager(Context context) {
        super(context);
    }

    public final void disableTouch() {
        touchEnabled = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With touch disabled the pager neither consumes nor intercepts events, so they pass on to
        // other views.
        return this.touchEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return this.touchEnabled && super.onInterceptTouchEvent(event);
    }
}

/*
 * Both touch entry points check one flag, so while paging is off the pager neither takes touches
 * from its pages nor drags on its own.
 */
package ru.briteto.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that ignores swipes until paging is enabled; setCurrentItem works either way.
 */
public class NonSwipeableViewPager extends ViewPager {

    private boolean mPagingEnabled = false;

    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        mPagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false here leaves touches to the page's children, so taps inside pages still
        // work while swiping is off.
        return mPagingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mPagingEnabled && super.onTouchEvent(event);
    }
}

/*
 * A ViewPager whose swiping can be switched off: while paging is disabled both touch hooks return
 * false without calling the ViewPager logic, so it neither intercepts nor handles touches and its
 * children still receive them.
 */
package com.tallalia.assioma.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class StaticWeightTestViewPager extends androidx.viewpager.widget.ViewPager {

    private boolean mPagingEnabled = true;

    public StaticWeightTestViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return this.mPagingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return this.mPagingEnabled && super.onTouchEvent(event);
    }

    public void setPagingEnabled(boolean enabled) {
        this.mPagingEnabled = enabled;
    }
}

/*
 * ViewPager that reports every touch event it receives as unhandled, so ViewPager's own
 * onTouchEvent drag handling never runs.
 */
package com.cyletro.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
       // Returning false for the down event also means the rest of that gesture is not delivered
       // to this method.
       return false;
    }

}

/*
 * ScrollView that records where a press starts and reports later moves, lifts and cancels as
 * unhandled; the stored X position decides which move branch runs.
 */
package com.cyletro.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import androidx.viewpager.widget.ViewPager;

/**
 * ScrollView that only handles the initial ACTION_DOWN itself and reports
 * all further touch events as unhandled.
 */
public class CustomScrollView extends ScrollView {
    float touchX = 0;
    float touchY = 0;
    ViewPager parentPager;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParentPager(ViewPager parentPager) {
        this.parentPager = parentPager;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only touchX is compared later, and the press itself still goes through
                // ScrollView's own handling.
                touchX = ev.getX();
                touchY = ev.getY();
                return super.onTouchEvent(ev);

            // There is no break: a move under 40 px horizontally falls into the cancel/up case and
            // zeroes the stored point, e.g. touchX 100 and x 120 differ by 20, which resets.
            case MotionEvent.ACTION_MOVE:
                // a wide horizontal move keeps the stored touch point
                if (!(Math.abs(touchX - ev.getX()) < 40)) {
                    return false;
                }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touchX = 0;
                touchY = 0;

                return false;
        }
        return false;
    }
}

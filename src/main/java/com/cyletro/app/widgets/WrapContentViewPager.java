package com.cyletro.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * ViewPager whose height wraps the page it was last told to measure (reMeasureCurrentPage), or
 * the current page until then. An exact height from the layout is kept as is.
 */
public class WrapContentViewPager extends ViewPager {

    private static Field sPositionField;

    private int mMeasurePosition = -1;

    public WrapContentViewPager(Context context) {
        super(context);
    }

    public WrapContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Resizes the pager to the height of the page at position, e.g. after that page is selected.
     */
    public void reMeasureCurrentPage(int position) {
        mMeasurePosition = position;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // The first pass lets ViewPager create its pages and fixes the width.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int position = mMeasurePosition >= 0 ? mMeasurePosition : getCurrentItem();
            int childWidth = MeasureSpec.makeMeasureSpec(
                    Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight()),
                    MeasureSpec.EXACTLY);
            int pageHeight = -1;
            int tallest = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                if (lp.isDecor || child.getVisibility() == GONE) {
                    continue;
                }
                child.measure(childWidth, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int h = child.getMeasuredHeight();
                tallest = Math.max(tallest, h);
                if (positionOf(lp) == position) {
                    pageHeight = h;
                }
            }
            // Without a match (page not created yet) the tallest page is used.
            int height = (pageHeight >= 0 ? pageHeight : tallest) + getPaddingTop() + getPaddingBottom();
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The adapter position ViewPager keeps in its (package-private) LayoutParams field, or -1 when
     * it cannot be read.
     */
    private static int positionOf(LayoutParams lp) {
        try {
            if (sPositionField == null) {
                Field f = LayoutParams.class.getDeclaredField("position");
                f.setAccessible(true);
                sPositionField = f;
            }
            return sPositionField.getInt(lp);
        } catch (Exception e) {
            return -1;
        }
    }
}

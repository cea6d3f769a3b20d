package com.cyletro.app.calendar_lib;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ViewPager for the month pages whose height wraps the current page, so a month of five weeks
 * takes less room than one of six. It measures again whenever another page is selected.
 */
public class WrapContentViewPager extends com.cyletro.app.widgets.WrapContentViewPager {

    public WrapContentViewPager(Context context) {
        super(context);
        init();
    }

    public WrapContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                reMeasureCurrentPage(position);
            }
        });
    }
}

/*
 * Supplies a ViewPager with one page per CalendarMonth, taken from a list shared with the calendar
 * view that builds this adapter. Each time a page is instantiated, the adapter walks every week
 * and its seven day slots. It fixes each day cell's height and toggles the loading shimmer against
 * the price label's visibility. It then paints background and text color from the day's range,
 * activation and checked flags before attaching the month's view. Because getItemPosition returns
 * POSITION_NONE, notifyDataSetChanged makes the pager rebuild its pages, which reapplies this
 * styling.
 */
package com.cyletro.app.calendar_lib;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.cyletro.app.R;

import java.util.ArrayList;

public class SimpleViewPagerAdapter extends PagerAdapter {

    public SimpleViewPagerAdapter(Activity _context, ArrayList<CalendarMonth> months) {
        super();
        mMonths = months;
        context = _context;
    }
    /**
     * Looks up the checked-day background drawable again on every call, through the deprecated
     * Resources.getDrawable(int).
     */
    public Drawable setBackgroundSelected() {
       return  context.getResources().getDrawable(R.drawable.corners_ff0a0a_8dp);
    }
    @Override
    public int getCount() {
        return mMonths.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CalendarMonth month = mMonths.get(position);
        // Reads exactly seven slots per week, so each week's day array must hold at least seven
        // entries; null slots are skipped by the null checks below.
        for (int j = 0; j < month.getWeeks().size(); j++) {
            for (int i = 0; i < 7; i++) {
                CalendarDay day = month.getWeeks().get(j).getDays()[i];

                if(day != null) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    // The cast requires each day root to sit inside a LinearLayout; any other
                    // parent would throw ClassCastException here.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) day.getRoot().getLayoutParams();
                    // Converts 48 dp to pixels with the screen density, e.g. 48 * 2.0 = 96 px at
                    // density 2; the int cast truncates fractions.
                    params.height = (int) (48f * context.getResources().getDisplayMetrics().density);
                    day.getRoot().setLayoutParams(params);
                }

                // The shimmer shows while the price label is GONE and hides in every other case.
                if (day != null && day.getTvPrice()  != null && day.getTvPrice().getVisibility() == View.GONE) {
                    day.getShimmer().setVisibility(View.VISIBLE);
                }else if(day != null && day.getShimmer() != null){
                    day.getShimmer().setVisibility(View.GONE);
                }

                // Activated in-range days get the tinted background and dark text, and checked
                // ones switch to the selected drawable with white text. Days outside the range get
                // grey text and no shimmer.
                if (day != null && day.isInRange()) {
                    if (day != null && day.isActivated()) {
                        day.getRoot().setBackgroundColor(0xffffebec);
                        day.getDateTextView().setTextColor(0xff0d0d0d);
                        if (day.isChecked()){
                            day.getDateTextView().setTextColor(0xffffffff);
                            day.getRoot().setBackgroundDrawable(setBackgroundSelected());
                        }
                    } else {
                        day.getRoot().setBackgroundDrawable(null);
                        day.getDateTextView().setTextColor(0xff0d0d0d);
                    }
                } else if (day != null && day.getDateTextView() != null) {
                    day.getRoot().setBackgroundDrawable(null);
                    day.getDateTextView().setTextColor(0xffb3b3b3);
                    day.getShimmer().setVisibility(View.GONE);
                }
                // Runs after the range branch, so a checked day is painted as selected even when
                // it is not in range.
                if (day != null && day.getDateTextView() != null && day.isChecked()) {
                    day.getDateTextView().setTextColor(0xffffffff);
                    day.getRoot().setBackgroundDrawable(setBackgroundSelected());
                }
            }
        }
        // addView throws if the view already has a parent, so destroyItem must have removed it
        // before this page is instantiated again.
        container.addView(month.getView());
        return month.getView();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View) view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every page as changed, so notifyDataSetChanged destroys and re-instantiates the
        // pages and the day styling is redrawn.
        return POSITION_NONE;
    }

    private Activity context;
    private ArrayList<CalendarMonth> mMonths;

}

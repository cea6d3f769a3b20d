/*
 * Hosts one or two filter pages in a ViewPager, sized from the Criteria held by FiltersActivity:
 * there is always an outbound page, plus a return page when the criteria report a back leg.
 * onCreateView runs fixed steps: inflate, read criteria, find views, attach listeners, build the
 * pager. The listeners and the adapter rely on the fields set before them. Swipes and date-header
 * taps keep the pager and the underline selectors in step through selectTab. The activity drives
 * the fragment from outside: clear refreshes each page, and setFlightsEmpty/setFlightsNotEmpty
 * swap the select button with the no-flights label.
 */
package com.cyletro.app.modules.search.fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cyletro.app.R;
import com.cyletro.app.dataclasses.Criteria;
import com.cyletro.app.managers.UIManager;
import com.cyletro.app.modules.search.activities.FiltersActivity;

import java.text.SimpleDateFormat;

public class FiltersFragment extends Fragment {
    private FiltersContentFragment mFirst;
    private FiltersContentFragment mSecond;
    private View mFirstDateSelector;
    private View mSecondDateSelector;
    private ViewPager mPager;
    private FragmentStatePagerAdapter mVpAdapter;
    private TextView mTvDateFirst;
    private TextView mTvDateSecond;
    private Criteria mCriteria;
    private View mFirstDate;
    private View mSecondDate;
    private View mRootView;
    private View mLlDatesTabs;
    private View mTvSelect;
    private View mTvNotFlights;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mRootView = inflater.inflate(R.layout.fragment_filters, container, false);
        // The cast assumes the host is FiltersActivity. Criteria must be read before setViews,
        // which uses isBack both to create the return page and to size the pager.
        mCriteria = ((FiltersActivity)getActivity()).getCriteria();
        initViews();
        setListeners();
        setViews();
        UIManager.setTypafaceByTag((ViewGroup)mRootView);
        return mRootView;
    }


    private void initViews() {
        mLlDatesTabs = mRootView.findViewById(R.id.ll_date_tabs);
        mTvDateFirst = (TextView) mRootView.findViewById(R.id.tv_date_first);
        mTvDateSecond = (TextView) mRootView.findViewById(R.id.tv_date_second);
        mPager = (ViewPager) mRootView.findViewById(R.id.vp_filters);
        mFirstDateSelector = mRootView.findViewById(R.id.view_date_first);
        mSecondDateSelector = mRootView.findViewById(R.id.view_date_second);
        mFirstDate = mRootView.findViewById(R.id.rl_date_first);
        mSecondDate = mRootView.findViewById(R.id.rl_date_second);
        mTvSelect = mRootView.findViewById(R.id.tv_select);
        mTvNotFlights = mRootView.findViewById(R.id.tv_not_flights);
    }

    private void setListeners() {
        // Only onPageSelected does work; it moves the underline to the tab of the page now shown.
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {}
        });
        // Header taps only move the pager; the selector update then arrives through
        // onPageSelected, so there is one path for both taps and swipes.
        mFirstDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPager.setCurrentItem(0);
            }
        });
        mSecondDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPager.setCurrentItem(1);
            }
        });
        // Leaves finishing the selection to FiltersActivity through its setResult.
        mTvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((FiltersActivity)getActivity()).setResult();

            }
        });
        mTvNotFlights.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    private void setViews() {
        // The outbound page is built with false and the return page with true. mSecond stays null
        // for one-way criteria, which is why clear checks it.
        mFirst = FiltersContentFragment.newInstance(false);
        if (mCriteria.isBack())
            mSecond = FiltersContentFragment.newInstance(true);
        mVpAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                // Uses the same isBack test that decided whether mSecond was built, so position 1
                // is requested only when a return page exists.
                return mCriteria.isBack() ? 2 : 1;
            }

            @Override
            public FiltersContentFragment getItem(int position) {
                if (position == 0) {
                    // Returns the instances built above rather than new ones, so clear acts on the
                    // same fragments the pager shows.
                    return mFirst;
                }
                return mSecond;
         }

            @Override
            public Parcelable saveState() {
                return null;
            }
        };
        mPager.setAdapter(mVpAdapter);
        if (mCriteria.isBack()) {
            // Each tab label is the flight string, a space, then the date as two-digit day,
            // two-digit month and four-digit year separated by dots.
            SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
            mTvDateFirst.setText(getString(R.string.flight) + " " + formatter.format(mCriteria.getDateTo()));
            mTvDateSecond.setText(getString(R.string.flight) + " " + formatter.format(mCriteria.getDateBack()));
        }
        else {
            // One-way criteria hide the whole tab row, since the pager has a single page.
            mLlDatesTabs.setVisibility(View.GONE);
        }
    }

    /**
     * Position 0 shows the first selector and hides the second; any other position does the
     * reverse. INVISIBLE keeps the space reserved, so the tab row does not shift.
     */
    private void selectTab(int position) {
        if (position == 0) {
            mSecondDateSelector.setVisibility(View.INVISIBLE);
            mFirstDateSelector.setVisibility(View.VISIBLE);
        } else {
            mSecondDateSelector.setVisibility(View.VISIBLE);
            mFirstDateSelector.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Calls updateItems on the outbound page, and on the return page only when one was created.
     */
    public void clear() {
        mFirst.updateItems();
        if (mSecond != null) {
            mSecond.updateItems();
        }
    }

    /**
     * Exactly one of the two views is visible after either method.
     */
    public void setFlightsEmpty() {
        mTvNotFlights.setVisibility(View.VISIBLE);
        mTvSelect.setVisibility(View.GONE);
    }

    public void setFlightsNotEmpty() {
        mTvNotFlights.setVisibility(View.GONE);
        mTvSelect.setVisibility(View.VISIBLE);
    }
}

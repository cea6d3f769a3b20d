/*
 * Lets the user pick the outbound or the return flight date on a scrolling calendar. The Criteria
 * and an IS_BACK flag come from the hosting activity's intent. The calendar is limited to a range
 * from now to 365 days ahead, with dates already chosen preselected. Picking a day writes it into
 * Criteria, sets it as the activity result and closes the activity.
 */
package com.cyletro.app.modules.search_params.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyletro.app.R;
import com.cyletro.app.calendar_lib.ListCalendarView;
import com.cyletro.app.calendar_lib.OnCalendarDaySelectetListener;
import com.cyletro.app.dataclasses.Criteria;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class CalendarFragment extends Fragment implements OnCalendarDaySelectetListener {


    private View mRootView;
    private ListCalendarView mCalendar;
    private Criteria mCriteria;
    /**
     * True when this screen picks the return date rather than the outbound date.
     */
    private boolean isBack;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mRootView = inflater.inflate(R.layout.fragment_calendar, container, false);
        // The launching intent must carry extras with a "CRITERIA" parcelable, or the calls below
        // fail.
        mCriteria = getActivity().getIntent().getExtras().getParcelable("CRITERIA");
        isBack = getActivity().getIntent().getExtras().getBoolean("IS_BACK");
        mCalendar = (ListCalendarView) mRootView.findViewById(R.id.calendar);
        initCalendar();
        return mRootView;
    }

    /**
     * Listener, preselection and range are set before the months are generated, and the scroll to
     * the outbound month runs only after generation.
     */
    private void initCalendar(){
        mCalendar.setActivity(getActivity());
        mCalendar.setDividerHeight(0);
        mCalendar.setDivider(new ColorDrawable(0x00FFFFFF));
        mCalendar.setListener(this);
        Date from = new Date(System.currentTimeMillis());
        // 1000L*60*60*24*365 ms is 31,536,000,000, beyond int range; the L suffix keeps the
        // product in long.
        Date to = new Date(System.currentTimeMillis()+1000L*60*60*24*365);
        // For the return leg the range starts at the outbound date, so no return day earlier than
        // it can be offered.
        if (isBack){
            if (mCriteria.getDateBack()!=null){
                // With both dates known they are marked as a pair; with only a return date, that
                // day alone is marked.
                if (mCriteria.getDateTo()!=null){
                    mCalendar.selectDate(mCriteria.getDateTo());
                    mCalendar.selectDateTwo(mCriteria.getDateBack());
                    from = new Date(mCriteria.getDateTo().getTime());
                } else{
                        mCalendar.selectDate(mCriteria.getDateBack());
                }
            } else if (mCriteria.getDateTo()!=null){
                from = new Date(mCriteria.getDateTo().getTime());
            }
        } else{
            if (mCriteria.getDateTo()!=null){
                mCalendar.selectDate(mCriteria.getDateTo());
            }
        }
        mCalendar.setDateRange(from, to);
        mCalendar.generateMonths();
        mCalendar.regenerateMonth();
        if (!isBack){
            if (mCriteria.getDateTo()!=null){
                // Scrolls to the outbound month, two list positions per month. For example, if
                // the range starts in March and the outbound date is in May, the difference
                // is 2 and the position is 4.
                mCalendar.setSelection(getMonthDif(from,
                        mCriteria.getDateTo())*2);
            }
        }

    }

    @Override
    public void onDaySelected(Date date, int position) {
        if (isBack){
            mCriteria.setDateBack(date);
        } else {
            mCriteria.setDateTo(date);
        }
        setResult();
    }

    @Override
    public void onDaySelected(Date date) {
        if (isBack){
            mCriteria.setDateBack(date);
            mCriteria.setBack(true);
        } else {
            mCriteria.setDateTo(date);
        }
        setResult();
    }

    private void setResult(){
        Intent intent = new Intent();
        intent.putExtra("CRITERIA",mCriteria);
        getActivity().setResult(Activity.RESULT_OK,intent);
        getActivity().finish();
    }

    /**
     * Counts calendar months between the dates, ignoring days. December to February of the next
     * year gives 1*12 + 1 - 11 = 2. It returns 0 if either date is null, and a negative count when
     * d2 is before d1.
     */
    public int getMonthDif(Date d1,Date d2) {
        if (d1 == null || d2 == null) return 0;

        Calendar c1 = new GregorianCalendar();
        c1.setTime(d1);

        Calendar c2 = new GregorianCalendar();
        c2.setTime(d2);

        int dif = (c2.get(Calendar.YEAR) - c1.get(Calendar.YEAR)) * 12 +
                c2.get(Calendar.MONTH) - c1.get(Calendar.MONTH);

        return dif;
    }

    /**
     * Moves the given Date by shift days and returns that same object, so the caller's Date
     * changes.
     */
    private Date plusDay(Date date, int shift){
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(date.getTime());
        cal.add(Calendar.DAY_OF_MONTH, shift);
        date.setTime(cal.getTimeInMillis());
        return date;
    }

}

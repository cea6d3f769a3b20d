/*
 * A LinearLayout hosting a month-by-month ViewPager calendar, with arrow navigation, a month
 * title, selection of one or two dates, and per-day prices. Call setActivity and setDateRange
 * first. generateMonths then builds CalendarMonth pages from the minimum to the maximum date and
 * installs the adapter. selectDate and selectDateTwo call regenerateMonth, which resets every
 * day's checked and activated flags and records in monthNumber the first month that holds a
 * selected day. setPrices sorts and groups prices by month, and updatePrices writes them onto the
 * days. Both update paths end with notifyDataSetChanged, so the adapter restyles the pages from
 * the day flags.
 */
package com.cyletro.app.calendar_lib;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cyletro.app.R;
import com.cyletro.app.comparators.DatePriceByPriceComparator;
import com.cyletro.app.comparators.DatePriceComparator;
import com.cyletro.app.dataclasses.DatePrice;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewPagerCalendarView extends LinearLayout {
    /**
     * Index into mMonths of the first month found holding a selected date; generateMonths and
     * setActivePage show this page.
     */
    int monthNumber = 0;
    private View view;
    public Date mSelectedDate,
    mSelectedDateTwo;
    private Activity mActivity;
    public OnCalendarDaySelectetListener mListener;
    private ViewPager viewPager;
    private ArrayList<CalendarMonth> mMonths;
    /**
     * Bounds used by generateMonths; both must be set before it runs, or it throws
     * NullPointerException.
     */
    private Date mMinDate, mMaxDate;
    public boolean isClicable = true;
    private ArrayList<DatePrice> prices = new ArrayList<>();
    /**
     * Prices split into one list per calendar month, in the order given by setPrices; rebuilt by
     * initMonthPrices.
     */
    private ArrayList<ArrayList<DatePrice>> montPrices = new ArrayList<>();
    private boolean isBack;

    public ViewPagerCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        createView(context);
    }

    public ViewPagerCalendarView(Context context) {
        super(context);
        createView(context);
    }

    public void setDateRange(Date minDate, Date maxDate) {
        mMinDate = minDate;
        mMaxDate = maxDate;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
        createView(activity);
    }

    /**
     * The view == null guard means the layout is inflated and the listeners are attached only
     * once, whether from a constructor or from setActivity; later calls do nothing.
     */
    public void createView(Context context) {
        if (view == null) {
            removeAllViews();
            LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = li.inflate(R.layout.calendar_month_new, null);
            viewPager = (ViewPager) view.findViewById(R.id.vp);
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    if(mMonths != null) {
                        CalendarMonth month = null;
                        // Guards against page-change events arriving for positions the months list
                        // does not cover.
                        if (mMonths.size() > position) {
                            month = mMonths.get(position);
                            setTitle(month);
                        }
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            addView(view);
            view.findViewById(R.id.iv_arrow_left).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager.getCurrentItem() > 0) {
                    	viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                    }
                }
            });

            view.findViewById(R.id.iv_arrow_right).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads mMonths directly, so generateMonths must have run before this arrow is
                    // clicked.
                    if (viewPager.getCurrentItem() < mMonths.size() - 1) {
                    	viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    }
                }
            });
        }
    }

    /**
     * Takes the title from the first non-null day, because leading slots of the first week can be
     * empty. E.g. a day in March 2024 formats "MM" as "03", which parses to 3 and is followed by
     * "2024". A month with no days leaves the title unchanged.
     */
    public void setTitle(CalendarMonth month) {
        for (int j = 0; j < month.getWeeks().size(); j++) {
            for (int i = 0; i < month.getWeeks().get(j).getDays().length; i++) {
                if(month.getWeeks().get(j).getDays()[i] != null) {
                    CalendarDay day = month.getWeeks().get(j).getDays()[i];
                    ((TextView) view.findViewById(R.id.tv_month_title)).setText(getMonthName(Integer.parseInt(new SimpleDateFormat("MM").format(day.getDate()))) + " " + new SimpleDateFormat("yyyy").format(day.getDate()));
                    return;
                }
            }
        }

    }

    /**
     * The argument is a month number from 1 to 12 and maps to that month's name; any other value
     * returns an empty string.
     */
    public String getMonthName(int day){
        switch (day){
            case 1:
                return "Январь";
            case 2:
                return "Февраль";
            case 3:
                return "Март";
            case 4:
                return "Апрель";
            case 5:
                return "Май";
            case 6:
                return "Июнь";
            case 7:
                return "Июль";
            case 8:
                return "Август";
            case 9:
                return "Сентябрь";
            case 10:
                return "Октябрь";
            case 11:
                return "Ноябрь";
            case 12:
                return "Декабрь";
            default:
                return "";
        }
    }

    public void setListener(OnCalendarDaySelectetListener listener) {
        mListener = listener;
    }

    /**
     * Moves the date in place back to day 1 of its current month and keeps the time of day, e.g.
     * for the 17th, value = 1 - 17 = -16.
     */
    private void setFirstDayNextMonth(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int value = 1 - cal.get(Calendar.DAY_OF_MONTH);
        
        cal.add(Calendar.DAY_OF_MONTH, value);
        date.setTime(cal.getTimeInMillis());
    }

    /**
     * If a second date is already set, the new date replaces the second and the first stays;
     * otherwise it becomes the first. Redrawing happens only once months exist.
     */
    public void selectDate(Date date){
        if(mSelectedDateTwo == null) {
            mSelectedDate = date;
        }else {
            mSelectedDateTwo = date;
        }
        if(mMonths != null) {
            regenerateMonth();
        }
    }
    public void selectDateTwo(Date date){
        mSelectedDateTwo = date;
        if(mMonths != null) {
            regenerateMonth();
        }
    }

    /**
     * Only resets the fields; the day flags and pages keep their current state.
     */
    public void clearDates(){
        mSelectedDate = null;
        mSelectedDateTwo = null;
    }

    public void notifyAdapter() {
        if (viewPager != null && viewPager.getAdapter() != null) {
            viewPager.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Does nothing unless a first date is selected.
     */
    public void regenerateMonth() {
        if (mSelectedDate != null) {
            SimpleDateFormat _date1 = new SimpleDateFormat("dd.MM.yyyy");
            try {
                // Formatting to "dd.MM.yyyy" and parsing back drops the time of day. The second
                // parse below pins 00:00:00 local time, so the equality tests later match only day
                // dates stored at local midnight.
                mSelectedDate = _date1.parse(_date1.format(mSelectedDate));
                if(mSelectedDateTwo != null) {
                    mSelectedDateTwo = _date1.parse(_date1.format(mSelectedDateTwo));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat _date3 = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
            try {
                mSelectedDate = _date3.parse(_date1.format(mSelectedDate) + " 00:00:00");
                if(mSelectedDateTwo != null) {
                    mSelectedDateTwo = _date3.parse(_date1.format(mSelectedDateTwo) + " 00:00:00");
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Date date = new Date();
            Date date2 = new Date();
            // With no second date, both bounds are the current moment. The shimmer test below then
            // hides the shimmer of practically every day, and the between-range branch is skipped.
            if (mSelectedDateTwo != null) {
                date.setTime(mSelectedDate.getTime());
                date2.setTime(mSelectedDateTwo.getTime());
            }
            boolean isSetted = false;
            for (int k = 0; k < mMonths.size(); k++) {
                CalendarMonth month = mMonths.get(k);
                for (int j = 0; j < month.getWeeks().size(); j++) {
                    for (int i = 0; i < 7; i++) {
                        CalendarDay day = month.getWeeks().get(j).getDays()[i];
                        // Restarts the shimmer animation on days whose price label is not visible
                        // yet.
                        if (day != null && day.getShimmer() != null && day.getTvPrice() != null && day.getTvPrice().getVisibility() != View.VISIBLE) {
                            day.getShimmer().startShimmer();
                        }
                        if(day != null && (day.getDate().getTime() < date.getTime() || day.getDate().getTime() > date2.getTime()) && day.getShimmer() != null){
                            day.getShimmer().setVisibility(View.GONE);
                        }

                        if (day != null){
                            // Every day's flags are cleared first so earlier selections do not
                            // linger. Endpoints become checked and activated, and days between
                            // them (bounds inclusive) become only activated. E.g. with the 10th
                            // and the 14th selected, 10 and 14 are checked and 11 to 13 are
                            // activated.
                            day.setActivated(false);
                            day.setIsChecked(false);
                            if((mSelectedDate.getTime() == day.getDate().getTime()) || (mSelectedDateTwo != null && mSelectedDateTwo.getTime() == day.getDate().getTime())) {
                                day.setIsChecked(true);
                                day.setActivated(true);
                                // isSetted keeps monthNumber at the earliest month, in list order,
                                // that holds a selected day.
                                if(!isSetted) {
                                    isSetted = true;
                                    monthNumber = k;
                                }
                            }else if(mSelectedDateTwo != null && day.getDate().getTime() >= date.getTime() && day.getDate().getTime() <= date2.getTime()){
                                day.setActivated(true);
                            }
                        }
                    }
                }
            }
            // Requires the adapter that generateMonths installs.
            viewPager.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Shows every day's price label and stops its shimmer, then sets text only for days that have
     * a price; other days keep their existing text. "%,d" groups digits by the default locale,
     * e.g. 12500 becomes "12,500" in an English locale. A day is flagged when its price is at or
     * below the month's reference price.
     */
    private void updatePrices() {
        // Map месяцев по ключу year-month
        Map<String, ArrayList<DatePrice>> monthPricesMap = buildMonthPriceMap();

        // Map цен по дате
        Map<Long, DatePrice> priceMap = buildPriceMap();

        // ОДИН ПРОХОД ПО МЕСЯЦАМ
        for (CalendarMonth month : mMonths) {

            // The key uses the deprecated Date.getYear (years since 1900) and zero-based getMonth,
            // so March 2024 gives "124-2". buildMonthPriceMap uses the same formula, so the keys
            // line up.
            String monthKey = getMonthKey(month);
            ArrayList<DatePrice> monthPrices = monthPricesMap.get(monthKey);

            DatePrice referencePrice = null;
            if (monthPrices != null && !monthPrices.isEmpty()) {
                referencePrice = findMinPrice(monthPrices);
            }

            for (CalendarWeek week : month.getWeeks()) {
                for (CalendarDay day : week.getDays()) {
                    if (day == null) continue;

                    day.getTvPrice().setVisibility(View.VISIBLE);
                    day.getShimmer().stopShimmer();
                    day.getShimmer().setVisibility(View.GONE);

                    // Both sides are cut to local midnight, so a price and a day on the same
                    // calendar date match whatever their times of day.
                    Date normalized = normalizeToDayStart(day.getDate());
                    DatePrice price = priceMap.get(normalized.getTime());

                    if (price != null && day.getTvPrice() != null) {
                        day.getTvPrice().setText(
                                String.format("%,d", price.getPrice())
                        );
                        day.setMinPriceInMoth(
                                referencePrice != null &&
                                        price.getPrice() <= referencePrice.getPrice()
                        );
                        day.getTvPrice().setTextColor(day.getTextColorForPrice());
                    }
                }
            }
        }

        viewPager.getAdapter().notifyDataSetChanged();
    }
    private Date normalizeToDayStart(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }
    private String getMonthKey(CalendarMonth month) {
        for (CalendarWeek week : month.getWeeks()) {
            for (CalendarDay day : week.getDays()) {
                if (day != null) {
                    Date d = day.getDate();
                    return d.getYear() + "-" + d.getMonth();
                }
            }
        }
        // A month without days gets a key that no price list produces, so it has no reference
        // price.
        return "unknown"; // fallback
    }
    private Map<String, ArrayList<DatePrice>> buildMonthPriceMap() {
        Map<String, ArrayList<DatePrice>> map = new HashMap<>();

        // Each list is keyed by its first entry's date. If two lists map to the same key, the
        // later one replaces the earlier.
        for (ArrayList<DatePrice> monthList : montPrices) {
            if (monthList.isEmpty()) continue;

            Date d = monthList.get(0).getDate();
            String key = d.getYear() + "-" + d.getMonth();
            map.put(key, monthList);
        }

        return map;
    }
    private Map<Long, DatePrice> buildPriceMap() {
        Map<Long, DatePrice> map = new HashMap<>();

        for (ArrayList<DatePrice> monthList : montPrices) {
            for (DatePrice price : monthList) {
                Date d = normalizeToDayStart(price.getDate());
                // If two prices fall on the same day, the one met later in montPrices wins.
                map.put(d.getTime(), price);
            }
        }

        return map;
    }
    /**
     * Sorts the given list in place with DatePriceByPriceComparator and returns the element at
     * index 4, or the last one if there are fewer than five, e.g. 3 prices gives index 2. The
     * in-place sort reorders the list held in montPrices.
     */
    private DatePrice findMinPrice(List<DatePrice> prices) {
        if (prices == null || prices.size() == 0 ) {
            return null;
        }

        Collections.sort(prices, new DatePriceByPriceComparator());
        int size = prices.size();
        int index = Math.min(4, size - 1);
        return prices.get(index);
    }

    /**
     * Shifts the date in place by plus days; Calendar carries the change across month and year
     * ends.
     */
    private void plusDay(Date date, int plus) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(date.getTime());
        cal.add(Calendar.DAY_OF_MONTH, plus);
        date.setTime(cal.getTimeInMillis());
    }

    public void generateMonths() {
        mMonths = new ArrayList<>();
        Date date = new Date();
        date.setTime(mMinDate.getTime());

        // The same date object is passed to initMonth and then reset to day 1 of whatever month it
        // falls in. The loop ends only once that date reaches mMaxDate.
        while (date.getTime() < mMaxDate.getTime()) {
            CalendarMonth month = new CalendarMonth(mActivity, mMinDate, mMaxDate, this);
            month.initMonth(date);
            mMonths.add(month);
            setFirstDayNextMonth(date);
        }

        // A new adapter is created on each call, and it shares the mMonths list.
        viewPager.setAdapter(new SimpleViewPagerAdapter(mActivity, mMonths));
        viewPager.setCurrentItem(monthNumber);
        // monthNumber must index an existing month; a range that yields no months makes this get
        // throw.
        setTitle(mMonths.get(monthNumber));
    }
    public void setActivePage(){
        viewPager.setCurrentItem(monthNumber);
    }

    public void setPrices(ArrayList<DatePrice> prices) {
        this.prices = prices;
        // The caller's list itself is sorted, since only the reference is stored. initMonthPrices
        // starts a new group at each month change, so it needs each month's entries adjacent, and
        // it relies on this sort for that.
        Collections.sort(this.prices, new DatePriceComparator());
        initMonthPrices();
        updatePrices();
    }

    /**
     * E.g. Jan 30, Jan 31 and Feb 1 become [[Jan 30, Jan 31], [Feb 1]]; empty input leaves
     * montPrices empty.
     */
    private void initMonthPrices() {
        this.montPrices.clear();
        ArrayList<DatePrice> dates = new ArrayList<>();
        for (int i = 0; i < this.prices.size(); i++) {
            DatePrice day = this.prices.get(i);
            if (i > 0) {
                DatePrice dayPrevious = this.prices.get(i - 1);
                if (dayPrevious.getDate().getMonth() != day.getDate().getMonth() || dayPrevious.getDate().getYear() != day.getDate().getYear()) {
                    this.montPrices.add(dates);
                    dates = new ArrayList<>();
                }
            }
            dates.add(day);
        }
        
        if (!dates.isEmpty()) {
        	this.montPrices.add(dates);
		}
    }
    
    private DatePrice getPriceForDate(Date date, ArrayList<DatePrice> monthPrices) {
    	if (monthPrices == null) {
    		return null;
		}
    	
		// The match depends on DatePrice.equals for an instance built from just the date; returns
		// null when nothing matches.
		int index = monthPrices.indexOf(new DatePrice(date));
		if (index >= 0) {
			return monthPrices.get(index);
		}
    	return null;
    }
    
    /**
     * Counts entries strictly cheaper than the given price and returns true when fewer than five
     * are. E.g. with 100, 200, 300, 400, 500 and 600, a price of 500 has four cheaper and gives
     * true, while 600 has five and gives false.
     */
    private boolean isMinPriceInMonth(DatePrice priceForDate, ArrayList<DatePrice> monthPrices) {
    	if (monthPrices == null) {
    		return false;
		}
    	
    	int indexOfPrice = 0;
    	for (DatePrice price : monthPrices) {
    		if (priceForDate.getPrice() > price.getPrice()) {
    			indexOfPrice++;
    		}
    	}
    	
    	return indexOfPrice < 5;
    }

    public Date getmMinDate() {
        return mMinDate;
    }

    public Date getmMaxDate() {
        return mMaxDate;
    }
}

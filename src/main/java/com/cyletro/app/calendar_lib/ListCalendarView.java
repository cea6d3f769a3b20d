package com.cyletro.app.calendar_lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * контроллер календаря
 */
public class ListCalendarView extends ListView{

    /**
     * массив месяцев на ключения
     */
    private ArrayList<CalendarMonth> mMonths;

    /**
     * Листенер к котоорому обращаемся при выборе даты
     */
    public OnCalendarDaySelectetListener mListener;

    /**
     * ссылка на активити
     */
    private Activity mActivity;

    /**
     * минимальное значение в диапозоне дат
     */
    private Date mMinDate;
    /**
     * максимальное значение в диапозоне дат
     */
    private Date mMaxDate;

    /**
     * Выбранная дата
     */
    public Date mSelectedDate;

    /**
     * вада выбранная дата
     */
    public Date mSelectedDateTwo;

    /**
     * номер месяца, в котором находится выбранная дата
     */
    int monthNumber = 0;

    /**
     * возможно ли нажимать на ячейки в календаре
     */
    public boolean isClicable = true;

    public ListCalendarView(Context context, AttributeSet Attr) {
        super(context,Attr);
    }
    public ListCalendarView(Context context, AttributeSet Attr, int defStyle) {
        super(context,Attr, defStyle);
    }

    /**
     * Устанавливает диапозон с котррым должен работать карлендарь
     * @param min
     * @param max
     */
    public void setDateRange(Date min, Date max) {
        mMinDate = min;
        mMaxDate = max;
        // The divider is 1 dp cut down to whole pixels, so density 2.75 gives 2.
        setDividerHeight((int)getResources().getDisplayMetrics().density);
        setDivider(new ColorDrawable(Color.WHITE));
    }

    /**
     * Устанавливает активити для одной к которому относится календарь
     * @param Activity
     */
    public void setActivity(Activity Activity){
        this.mActivity = Activity;
    }

    /**
     * Устанавливает листенер выбора даты
     * @param listener
     */
    public void setListener(OnCalendarDaySelectetListener listener) {
        mListener = listener;
    }

    /**
     * устанавливает первый день следующего месяца
     * @param date
     */
    private void setFirstDayNextMonth(Date date) {
        // Goes to day 1 of the month, then adds one month, so December rolls into January of the
        // next year. The time of day is kept.
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DAY_OF_MONTH, 1 - c.get(Calendar.DAY_OF_MONTH));
        c.add(Calendar.MONTH, 1);
        date.setTime(c.getTimeInMillis());
    }

    /**
     * Устанавливает выбранную дату
     * @param date
     */
    public void selectDate(Date date) {
        // Once a second date exists, taps replace it and the first date stays fixed. Months are
        // redrawn only after generateMonths has created them.
        if (mSelectedDateTwo == null)
            mSelectedDate = date;
        else
            mSelectedDateTwo = date;
        if(mMonths != null) {
            regenerateMonth();
        }
    }

    /**
     * Устанавливаем выбранную 2 дату
     * @param date
     */
    public void selectDateTwo(Date date){
        this.mSelectedDateTwo = date;
        if(mMonths != null) {
                regenerateMonth();
            }
    }

    /**
     * перегружает все месяца
     *
     */
    public void regenerateMonth() {
        // Nothing is marked until a first date is chosen.
        if (mSelectedDate == null){
            return;
        }
        // Both dates are cut to midnight in the default time zone, so they can equal the day dates
        // built in CalendarMonth.initMonth by exact millisecond comparison.
        final SimpleDateFormat sdfSave= new SimpleDateFormat("dd.MM.yyyy");
        try {
            this.mSelectedDate = sdfSave.parse(sdfSave.format(mSelectedDate));
            if(mSelectedDateTwo!=null)
                this.mSelectedDateTwo = sdfSave.parse(sdfSave.format(mSelectedDateTwo));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        final SimpleDateFormat sdfSaveW= new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
        try {
            mSelectedDate = sdfSaveW.parse(sdfSave.format(mSelectedDate)+" 00:00:00");
            if (mSelectedDateTwo!=null){
                this.mSelectedDateTwo = sdfSaveW.parse(sdfSave.format(mSelectedDateTwo)+" 00:00:00");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The bounds are filled only when a second date exists. If it lies before the first, no
        // day falls between them and only the two ends are marked.
        Date allD = new Date();
        Date allDTwo = new Date();
        if (mSelectedDateTwo!=null){
            allD.setTime(this.mSelectedDate.getTime());
            allDTwo.setTime(this.mSelectedDateTwo.getTime());
        }
        for (int i = 0; i < mMonths.size(); i++) {
            CalendarMonth l = mMonths.get(i);
        for (int w = 0; w < l.getWeeks().size(); w++) {
            for (int d = 0; d < 7; d++) {
                CalendarDay day = l.getWeeks().get(w).getDays()[d];
                if (day != null) {
                    // Every day is cleared first, so an earlier selection leaves no marks.
                    day.setActivated(false);
                    day.setIsChecked(false);
                    if (mSelectedDate.getTime() == day.getDate().getTime() || (mSelectedDateTwo!=null&&mSelectedDateTwo.getTime() == day.getDate().getTime())) {
                        day.setIsChecked(true);
                        day.setActivated(true);
                        // Ends as the index of the last month holding a selected date.
                        monthNumber=i;
                    }
                    else if(mSelectedDateTwo!=null && day.getDate().getTime() >= allD.getTime() && day.getDate().getTime() <= allDTwo.getTime()){
                        day.setActivated(true);
                    }
                }
            }
        }
    }
        ((SimpleAdapter)getAdapter()).notifyDataSetChanged();
    }

    /**
     * устанавливает следующую дату
     *
     * @param date
     * @param dayCount
     */
    private void plusDay(Date date, int dayCount) {
        Calendar c = Calendar.getInstance();

        c.setTimeInMillis(date.getTime());
        c.add(Calendar.DAY_OF_MONTH, dayCount);

        date.setTime(c.getTimeInMillis());
    }

    /**
     * создает нужное кол - во месяцев начиная с заданго диапозона дат
     */
    public void generateMonths(){
        mMonths = new ArrayList<>();
        Date tmp = new Date();
        // This is a copy, so stepping through months does not move mMinDate. setDateRange must run
        // first.
        tmp.setTime(mMinDate.getTime());

        while(tmp.getTime() < mMaxDate.getTime()){
            CalendarMonth month = new CalendarMonth(mActivity, mMinDate, mMaxDate, null);
            // initMonth moves the date it gets, so it builds from a copy of tmp.
            month.initMonth(new Date(tmp.getTime()));
            mMonths.add(month);
            setFirstDayNextMonth(tmp);
        }
        setAdapter(new SimpleAdapter(mActivity,this,mMonths));
        // With monthNumber 0 the position is 1, and with 2 it is 5. monthNumber comes from the
        // last regeneration and is 0 if none ran.
        smoothScrollToPosition((monthNumber+1)*2 - 1);
    }
}

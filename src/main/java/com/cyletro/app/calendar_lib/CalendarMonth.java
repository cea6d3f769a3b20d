package com.cyletro.app.calendar_lib;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyletro.app.R;
import com.cyletro.app.managers.UIManager;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Описывает 1 месяц в листе календаря для выбора даты
 */
public class CalendarMonth {
    /**
     * Массив недель в месяце
     */
    private ArrayList<CalendarWeek> mWeeks = new ArrayList<>();

    /**
     * Построенный готовый вид месяца
     */
    private LinearLayout mView;

    /**
     * ссылка на активити
    */
    private Activity mActivity;
    /**
     * указывает начиная с какой даты днаные отображаются в календаре
     */
    private Date mFirstDate;

    /**
     * указывает начиная с какой даты данные не отображаются в календаре
     */
    private Date mLastDate;
    /**
     * Only the four-argument constructor sets this. The touch handler in initView dereferences it
     * and its mListener.
     */
    private ViewPagerCalendarView mParrent;

    /**
     * возращает все недели в месяца
     * @return
     */
    public ArrayList<CalendarWeek> getWeeks() {
        return mWeeks;
    }

    /**
     * Устанавливает массив неднль в месяце
     * @param mWeeks
     */
    public void setWeeks(ArrayList<CalendarWeek> mWeeks) {
        this.mWeeks = mWeeks;
    }

    /**
     * Инициализация месяца в календаре
     * @param Ac - ссылка на активити
     * @param fd - Дата начала отображения даннх в календаре
     * @param ld - Дата конца отображения данных в календаре
     * @param parrent - ссылка на viewpager ячейки
     */
    public CalendarMonth(Activity Ac, Date fd, Date ld, ViewPagerCalendarView parrent){
        // Both bounds are inclusive and compared in milliseconds, so the time of day of ld decides
        // whether its own day is active.
        mFirstDate = fd;
        mLastDate = ld;
        mActivity = Ac;
        mParrent = parrent;
    }

    /**
     * Инициализация месяца в календаре
     * @param Ac - ссылка на активити
     * @param fd - дата месяца
     */
    public CalendarMonth(Activity Ac, Date fd){
        // The range runs 365 days from fd, and mParrent stays null.
        mActivity= Ac;
        mFirstDate = fd;
        mLastDate = new Date();
        // plusDay changes its argument in place, so the copy keeps mFirstDate from moving.
        mLastDate.setTime(mFirstDate.getTime());
        plusDay(mLastDate, 365);
    }

    /**
     * запускает построение месяца с учетом дней и небходимых вьюх
     * @param date
     */
    public void initMonth(Date date){
        // The passed date is moved in place. After return it holds the first day of the following
        // month, with its time of day kept. Weeks are appended, so a second call adds rows after
        // the existing ones.
        int month = getMonth(date);

        setFirstDay(date);

        // Each pass builds one row. The first row begins at the weekday of the 1st, and its
        // earlier slots stay null.
        while (getMonth(date) == month){                                // Цикл продолжается пока месяц не изменится
            int dn = getDayOfWeek(date);                                // Определение дня недели

            CalendarWeek week= new CalendarWeek();                      // Создание пустой строки в календаре
            mWeeks.add(week);
            SimpleDateFormat sdfSave= new SimpleDateFormat("dd.MM.yyy");
            SimpleDateFormat sdfSaveTimeW= new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
            // Fills up to Sunday (index 6) or until the month ends, leaving later slots of the
            // last row null.
            while (dn < 7 && getMonth(date) == month){
                CalendarDay day;
                // This compares the running date before its time of day is cut off.
                boolean active = date.getTime() >= mFirstDate.getTime() && date.getTime() <= mLastDate.getTime();
                Date mDate = new Date();
                mDate.setTime(date.getTime());
                try {
                    // Formatting and reparsing with 00:00:00 drops the time of day in the default
                    // time zone, so 14:20 becomes midnight of the same day. ListCalendarView
                    // matches selections against this exact value.
                    mDate= sdfSaveTimeW.parse(sdfSave.format(mDate)+" 00:00:00");
                } catch (ParseException e) {
                    // On a parse failure the day keeps the untruncated time and can never equal a
                    // truncated selection.
                    e.printStackTrace();
                }
                day = new CalendarDay(mDate, this, active);
                week.addDay(day, dn);

                dn++;                                                   //Переход к следующему дню недели
                plusDay(date, 1);
            }
        }
        // Only one blank row is added, so a five-row month ends with six rows and a four-row month
        // with five.
        if (mWeeks.size() < 6) {
            CalendarWeek week= new CalendarWeek();
            week.addDay(null, 0);
            week.addDay(null, 1);
            week.addDay(null, 2);
            week.addDay(null, 3);
            week.addDay(null, 4);
            week.addDay(null, 5);
            week.addDay(null, 6);
            mWeeks.add(week);
        }
        initView();
    }

    /**
     * Возвращает готовое дерево отображения календаря
     * @return
     */
    public LinearLayout getView() {
        return mView;
    }

    /**
     * создает дерево вьюх для отображения 1 месяца в календаре
     */
    private void initView() {
        mView = (LinearLayout) mActivity.getLayoutInflater().inflate(R.layout.calendar_month, null);

        for (int i = 0; i < mWeeks.size(); i++) {
            LinearLayout ll = new LinearLayout(mActivity);                                        //разметка для 1 строки недель
            ll.setGravity(Gravity.NO_GRAVITY);
            LinearLayout.LayoutParams paramsLayoutWeek = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            paramsLayoutWeek.setMargins(0,(int) (3 * mActivity.getResources().getDisplayMetrics().density),0,(int) (3 * mActivity.getResources().getDisplayMetrics().density));      //отступ строки от остальных по вертикали 3 dp
            ll.setLayoutParams(paramsLayoutWeek);
            CalendarWeek week = mWeeks.get(i);
            // Null slots get an invisible cell. INVISIBLE, unlike GONE, keeps its width, so the
            // weekday columns stay aligned.
            for (int j = 0; j < 7; j++) {
                if (week.getDays()[j] == null) {
                    TextView tvDate = new TextView(mActivity);                                              // Вьюха номера числа в ячейке
                    TextView tvPrice = new TextView(mActivity);
                    LinearLayout llDay = new LinearLayout(mActivity);                                       // разметка ячейки
                    llDay.setOrientation(LinearLayout.VERTICAL);
                    llDay.addView(tvDate);
                    llDay.addView(tvPrice);
                    tvDate.setText("5");
                    llDay.setVisibility(View.INVISIBLE);
                    LinearLayout.LayoutParams paramsLayoutCell = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    paramsLayoutCell.weight = 1;
                    llDay.setLayoutParams(paramsLayoutCell);
                    ll.addView(llDay);
                } else {                                                                                    // если ячейка инициализированна, значит поместим в нее нужные данные
                    TextView tvDate= new TextView(mActivity);                                              // Вьюха номера числа в ячейке
                    ShimmerFrameLayout shimmer = new ShimmerFrameLayout(mActivity);
                    // The placeholder is 26 by 12 dp, so at density 2 it is 52 by 24 pixels.
                    shimmer.setLayoutParams(new LinearLayout.LayoutParams((int)(26*mActivity.getResources().getDisplayMetrics().density), (int)(12*mActivity.getResources().getDisplayMetrics().density)));
                    TextView tvPrice= new TextView(mActivity);
                    shimmer.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.skeleton_bg));
                    LinearLayout llDay = new LinearLayout(mActivity);                                       // разметка ячейки
                    llDay.setOrientation(LinearLayout.VERTICAL);
                    final SimpleDateFormat sdfSaveW = new SimpleDateFormat("dd.MM.yyyy");
                    tvDate.setText("" + getDayOfMonth(week.getDays()[j].getDate()));
                    tvPrice.setText("");

                    final CalendarDay day = week.getDays()[j];

                    tvDate.setGravity(Gravity.CENTER);
                    tvPrice.setGravity(Gravity.CENTER);
                    // Returns true for every event, so out-of-range cells also consume touches.
                    // Selection fires only on ACTION_UP, and selectDate runs before the listener
                    // so the listener sees the updated state.
                    llDay.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {                                 // логика касания по ячейкам
                            if (day.isInRange() && mParrent != null && mParrent.isClicable)
                                if (event.getAction() == MotionEvent.ACTION_UP) {
                                    mParrent.selectDate(day.getDate());
                                    mParrent.mListener.onDaySelected(day.getDate());
                                }
                            return true;
                        }
                    });

                    LinearLayout.LayoutParams paramsLayoutCell = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);// разметка для данных в ячейке
                    paramsLayoutCell.weight = 1;
                    llDay.setGravity(Gravity.CENTER);
                    llDay.setLayoutParams(paramsLayoutCell);

                    tvDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    tvDate.setTypeface(UIManager.REGULAR);

                    tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                    tvPrice.setTypeface(UIManager.SEMIBOLD);
                    // The day keeps references to its views so prices and colors can change later
                    // without rebuilding the month.
                    week.getDays()[j].setDateTextView(tvDate);
                    week.getDays()[j].setTvPrice(tvPrice);
                    week.getDays()[j].setShimmer(shimmer);
                    week.getDays()[j].setRoot(llDay);
                    // Out-of-range numbers get a translucent color.
                    if (!week.getDays()[j].isInRange()) {                                                               // если дата не входит в маотображаемый диапазон
                        tvDate.setTextColor(0x501D1D26);                                                                // перекрашеваем цифру в менее яркий цвет
                    } else {
                        tvDate.setTextColor(0XFFFFFFFF);
                    }
                    llDay.addView(tvDate);
                    llDay.addView(shimmer);
                    llDay.addView(tvPrice);
                    // The price stays hidden while the shimmer placeholder is shown.
                    tvPrice.setVisibility(View.GONE);
                    ll.addView(llDay);                                                                                   // а ячейку помещаем в строку
                }
            }
            DisplayMetrics metrics = new DisplayMetrics();
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int width = metrics.widthPixels;
            // Row height is fixed at 48 dp, replacing WRAP_CONTENT. At density 3 this is 144
            // pixels, with fractions dropped by the int cast.
            int height =(int) (48 * mActivity.getResources().getDisplayMetrics().density);

                ll.getLayoutParams().height = height;                               // установка высоты вью(строки)
            mView.addView(ll);                                                                                       // помешение недлеи в месяц
        }

        UIManager.setTypafaceByTag(mView);                                                                           // изменяем все шрифты на 1 вью

    }


    /**
     * возвращает номер месяца по дате
     * @param date
     * @return
     */
    private int getMonth(Date date) {
        // The month is zero-based, as Calendar.MONTH is.
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.MONTH);
    }

    /**
     * определяет порядковый номер дня недели (понедельник = 0)
     * @param date
     * @return
     */
    private int getDayOfWeek(Date date) {
        // Maps Calendar values (Sunday 1 to Saturday 7) to Monday 0 through Sunday 6. Monday 2
        // gives 0, while Sunday 1 becomes 8 and gives 6.
        Calendar c = Calendar.getInstance();
        c.setTime(date);

        int i = c.get(Calendar.DAY_OF_WEEK);
        if (i == 1) i = 8;
        i = i - 2;
        return i;
    }

    /**
     * устанавливает следующую дату
     * @param date
     * @param dayCount
     */
    private void plusDay(Date date, int dayCount) {
        // Changes the passed date in place, and Calendar carries over month and year ends.
        final SimpleDateFormat sdfSaveW = new SimpleDateFormat("dd.MM.yyyy");
        Calendar c = Calendar.getInstance();

        c.setTimeInMillis(date.getTime());
        c.add(Calendar.DAY_OF_MONTH, dayCount);

        date.setTime(c.getTimeInMillis());
    }

    /**
     * Устанавливает первый день месяца
     * @param date
     */
    private void setFirstDay(Date date) {
        // Moves back by day-of-month minus one. Day 17 adds -16 and lands on day 1, with the time
        // of day kept.
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DAY_OF_MONTH, 1 - c.get(Calendar.DAY_OF_MONTH));
        date.setTime(c.getTimeInMillis());
    }

    /**
     * возвращает число от даты
     * @param date
     * @return
     */
    private int getDayOfMonth(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date.getTime());
        return c.get(Calendar.DAY_OF_MONTH);
    }
}

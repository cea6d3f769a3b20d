package com.cyletro.app.calendar_lib;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.Date;

/**
 * Объект дня календаря
 */
public class CalendarDay {

    /**
     * Дата на которую объект привязан
     */
    private Date mDate;

    /**
     * Месяц, которому прендложит дата
     */
    private  CalendarMonth mMonth;
    /**
     * Показывает находится ли ячейка в допустимом диапазоне дат
     */
    private boolean isInRange;

    /**
     * Показывает выбрана ли ячейка
     */
    private boolean isChecked;

    /**
     * Ссылка на обхект вьюхи ячейки
     */
    private LinearLayout root;

    /**
     * Цена ячейки
     */
    private int price;


    /**
     * True for the selected days and for every day between two selected dates. ListCalendarView
     * resets it on each regeneration.
     */
    private boolean isActivated;

    public boolean isActivated() {
        return isActivated;
    }

    public void setActivated(boolean activated) {
        isActivated = activated;
    }

    /**
     * ссылка на номер ячейки
     */
    private TextView mTvDate;
    /**
     * The view fields stay null until CalendarMonth.initView assigns them, so a day that is never
     * laid out has none.
     */
    private ShimmerFrameLayout shimmer;

    public TextView getDateTextView(){
        return mTvDate;
    }
    public void setDateTextView(TextView tvDate){
        mTvDate = tvDate;
    }

    public void setShimmer(ShimmerFrameLayout shimmer) {
        this.shimmer = shimmer;
    }

    public ShimmerFrameLayout getShimmer() {
        return shimmer;
    }

    /**
     * вьюха цены
     */
    private TextView tvPrice;

    /**
     * ячейка ли это с минимальной ценой
     */
    private boolean isMinPriceInMoth;

    /**
     * A new day starts unchecked, not activated and with price 0.
     */
    public CalendarDay(Date date, CalendarMonth month,  boolean isInRange){
        mDate = date;
        mMonth = month;
        this.isInRange = isInRange;
    }

    /**
     * возвращет дату
     * @return
     */
    public Date getDate() {
        return mDate;
    }

    /**
     * Устанавливает дату
     * @param date
     */
    public void setDate(Date date) {
        this.mDate = date;
    }

    /**
     * получает месяц к которому привязан день
     * @return
     */
    public CalendarMonth getMonth() {
        return mMonth;
    }

    /**
     * устанавливает месяц к котрору привязан день
     * @param month
     */
    public void setMonth(CalendarMonth month) {
        this.mMonth = month;
    }

    /**
     * вернет входит ли в допустимый диапазон дней
     * @return
     */
    public boolean isInRange() {
        return isInRange;
    }

    /**
     * Устанавливает входит ли в допустимый диапазон дней
     * @param isInRange
     */
    public void setIsInRange(boolean isInRange) {
        this.isInRange = isInRange;
    }

    /**
     * возвращает выбрана ли ячейка
     * @return
     */
    public boolean isChecked() {
        return isChecked;
    }

    /**
     * устанавливает выбрана ли ячейка
     * @param isSelected
     */
    public void setIsChecked(Boolean isSelected) {
        // Null must not be passed here, because unboxing it throws NullPointerException.
        this.isChecked = isSelected;
    }

    /**
     * возвращает вьюху ячейки
     * @return
     */
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * устанавливает вьюху ячейки
     * @param root
     */
    public void setRoot(LinearLayout root) {
        this.root = root;
    }

    /**
     * возвращает цену на ячейке
     * @return
     */
    public int getPrice() {
        return price;
    }

    /**
     * Устаннавливает цена на ячейки
     * @param price
     */
    public void setPrice(int price) {
        // There is no range check, and 0 is also the value before any price is set.
        this.price = price;
    }

    /**
     * Возвращает вьюху цены
     * @return
     */
    public TextView getTvPrice() {
        return tvPrice;
    }

    /**
     * Устанавливает вьюху цены
     * @param tvPrice
     */
    public void setTvPrice(TextView tvPrice) {
        this.tvPrice = tvPrice;
    }

    /**
     * возвращает является ли ячейка с минимальной ценой
     * @return
     */
    public boolean isMinPriceInMoth() {
        return isMinPriceInMoth;
    }

    /**
     * Устанавливает является ли ячейка с минимальной ценой
     * @param minPriceInMoth
     */
    public void setMinPriceInMoth(boolean minPriceInMoth) {
        isMinPriceInMoth = minPriceInMoth;
    }

    /**
     * Checked wins over minimum price, so a selected cheapest day gets white, not green. The
     * values are ARGB with full alpha.
     */
    public int getTextColorForPrice() {
        if (isChecked)
                return 0xFFFFFFFF;
        else if (isMinPriceInMoth)
            return 0xFF40B055;
        else
            return 0xFFB3B3B3;
    }
}

package com.cyletro.app.calendar_lib;

/**
 * Описывает 1 неделюю в месяце
 */
public class CalendarWeek {
    /**
     * массив дней в неделе
     */
    private CalendarDay[] mDays = new CalendarDay[7];

    /**
     * добавляет дату с зачением дня недели
     * @param day
     * @param num
     */
    public void addDay(CalendarDay day, int num) {
        // num must be 0 to 6 (Monday to Sunday), and null marks an empty cell.
        mDays[num] = day;
    }

    /**
     * Возвращает все дни в недели
     * @return
     */
    public CalendarDay[] getDays() {
        // Returns the internal array, so changes to it change the week.
        return mDays;
    }

    /**
     * устанавливает все дни в неднеле
     */
    public void setDays(CalendarDay[] days) {
        this.mDays = days;
    }
}

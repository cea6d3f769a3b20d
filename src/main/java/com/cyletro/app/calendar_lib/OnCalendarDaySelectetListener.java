/*
 * Callback for a picked day; an in-range cell's touch-up passes its midnight date to the
 * one-argument form.
 */
package com.cyletro.app.calendar_lib;

import java.util.Date;

public interface OnCalendarDaySelectetListener {
    public void onDaySelected(Date date);
    public void onDaySelected(Date calendar, int minPrice);
}

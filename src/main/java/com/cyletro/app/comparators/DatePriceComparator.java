package com.cyletro.app.comparators;

import com.cyletro.app.dataclasses.DatePrice;

import java.util.Comparator;

/**
 * Orders day prices by ascending date, so the days of one month form one contiguous run.
 * A null date sorts last.
 */
public class DatePriceComparator implements Comparator<DatePrice> {
    @Override
    public int compare(DatePrice o1, DatePrice o2) {
        if (o1.getDate() == null) {
            return o2.getDate() == null ? 0 : 1;
        }
        if (o2.getDate() == null) {
            return -1;
        }
        return o1.getDate().compareTo(o2.getDate());
    }
}

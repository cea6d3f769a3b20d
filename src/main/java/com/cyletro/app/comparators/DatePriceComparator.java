package com.cyletro.app.comparators;

import com.cyletro.app.dataclasses.DatePrice;

import java.util.Comparator;

/**
 * Orders day prices by ascending date, so the days of one month form one contiguous run.
 */
public class DatePriceComparator implements Comparator<DatePrice> {
    @Override
    public int compare(DatePrice o1, DatePrice o2) {
        return o1.getDate().compareTo(o2.getDate());
    }
}

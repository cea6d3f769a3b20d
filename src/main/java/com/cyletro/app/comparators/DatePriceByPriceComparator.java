package com.cyletro.app.comparators;

import com.cyletro.app.dataclasses.DatePrice;

import java.util.Comparator;

/**
 * Orders day prices by ascending price, cheapest first.
 */
public class DatePriceByPriceComparator implements Comparator<DatePrice> {
    @Override
    public int compare(DatePrice o1, DatePrice o2) {
        return Integer.compare(o1.getPrice(), o2.getPrice());
    }
}

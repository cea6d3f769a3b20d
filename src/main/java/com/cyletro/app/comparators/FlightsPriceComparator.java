package com.cyletro.app.comparators;

import com.cyletro.app.dataclasses.Flight;

import java.util.Comparator;

/**
 * Orders flights by ascending total price (getPrice().getAmount()), cheapest first, so the first
 * flight of the list is the cheapest. A flight without a price sorts last.
 */
public class FlightsPriceComparator implements Comparator<Flight> {
    @Override
    public int compare(Flight o1, Flight o2) {
        if (o1.getPrice() == null) {
            return o2.getPrice() == null ? 0 : 1;
        }
        if (o2.getPrice() == null) {
            return -1;
        }
        return Integer.compare(o1.getPrice().getAmount(), o2.getPrice().getAmount());
    }
}

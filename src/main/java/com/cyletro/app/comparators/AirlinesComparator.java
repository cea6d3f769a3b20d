package com.cyletro.app.comparators;

import com.cyletro.app.dataclasses.Airline;

import java.util.Comparator;

/**
 * Orders airlines alphabetically by name, ignoring case, so the airline list can be split into
 * runs under upper-cased first-letter headers ("Azul, brussels" becomes "A", Azul, "B", brussels).
 */
public class AirlinesComparator implements Comparator<Airline> {
    @Override
    public int compare(Airline o1, Airline o2) {
        return o1.getName().compareToIgnoreCase(o2.getName());
    }
}

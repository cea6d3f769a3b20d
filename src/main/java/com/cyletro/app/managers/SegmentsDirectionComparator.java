/*
 * Orders Segment objects by ascending direction: it subtracts the two getDirection values, so a
 * negative result puts o1 first.
 */
package com.cyletro.app.managers;

import com.cyletro.app.dataclasses.Segment;

import java.util.Comparator;

class SegmentsDirectionComparator implements Comparator<Segment> {
    @Override
    public int compare(Segment o1, Segment o2) {
        return o1.getDirection() - o2.getDirection();
    }

    @Override
    public boolean equals(Object obj) {
        return false;
    }
}

package com.cyletro.app.comparators;

import com.cyletro.app.dataclasses.BaseObjectCode;

import java.util.Comparator;

/**
 * Orders code/title pairs (airports, suppliers) alphabetically by title, the name shown in the
 * filter rows, ignoring case. A null title sorts after every non-null one.
 */
public class BaseCodeByNameComparator implements Comparator<BaseObjectCode> {
    @Override
    public int compare(BaseObjectCode o1, BaseObjectCode o2) {
        String t1 = o1.getTitle();
        String t2 = o2.getTitle();
        if (t1 == null) {
            return t2 == null ? 0 : 1;
        }
        if (t2 == null) {
            return -1;
        }
        return t1.compareToIgnoreCase(t2);
    }
}

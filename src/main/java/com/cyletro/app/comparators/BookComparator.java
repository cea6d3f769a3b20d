package com.cyletro.app.comparators;

import com.cyletro.app.dataclasses.Book;

import java.util.Comparator;

/**
 * Orders the cached offline orders newest first, like the server's order pages: by descending
 * order id. A book without an order sorts last.
 */
public class BookComparator implements Comparator<Book> {
    @Override
    public int compare(Book o1, Book o2) {
        if (o1.getOrder() == null) {
            return o2.getOrder() == null ? 0 : 1;
        }
        if (o2.getOrder() == null) {
            return -1;
        }
        return Integer.compare(o2.getOrder().getId(), o1.getOrder().getId());
    }
}
